/*
 * Per-placement store of loaded native ads, keyed by source key with an ordered list for each;
 * every method locks the instance.
 */
package com.dormetix.ad.request;

import com.dormetix.ad.affiliate.NativeAd;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class AdCache {

    private Map<String, List<NativeAd>> cacheMap = new HashMap<>();

    public synchronized void put(String key, NativeAd ad, boolean recycle) {
        List<NativeAd> list = getOrCreateList(key);
        // recycle appends to the tail; otherwise the ad goes to the head and is taken first.
        if(recycle){
            list.add(ad);
        }else{
            list.add(0, ad);
        }
    }

    public synchronized NativeAd take(String key, boolean remove){
        List<NativeAd> list = getOrCreateList(key);
        if(list.isEmpty()){
            return null;
        }else{
            // Only leading entries that are both not ready and expired are dropped; an entry
            // failing just one test stops the scan and can be returned.
            while(!list.isEmpty() &&(!list.get(0).isReady() && list.get(0).isExpired())){
                list.remove(0);
            }
            return list.isEmpty() ? null : remove ? list.remove(0) : list.get(0);
        }
    }

    private synchronized List<NativeAd> getOrCreateList(String key){
        List<NativeAd> list = cacheMap.get(key);
        if(list == null){
            list = new LinkedList<>();
            cacheMap.put(key, list);
        }
        return list;
    }
}
