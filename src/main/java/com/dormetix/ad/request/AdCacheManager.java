/*
 * Process-wide map from placement to its AdCache, created on first use under a class lock; each
 * take removes the ad it returns, so the same cached ad is not handed out twice.
 */
package com.dormetix.ad.request;

import com.dormetix.ad.affiliate.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告内存缓存管理器
 */
class AdCacheManager {

    private static Map<String, AdCache> caches = new HashMap<>();

    public static void put(String placement, String key, NativeAd ad, boolean recycle){
        getCache(placement).put(key, ad, recycle);
    }

    public static NativeAd take(String placement, String key){
        return getCache(placement).take(key, true);
    }

    private synchronized static AdCache getCache(String placement){
        AdCache cache = caches.get(placement);
        if(cache == null){
            cache = new AdCache();
            caches.put(placement, cache);
        }
        return cache;
    }
}
