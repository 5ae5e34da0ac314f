/*
 * Tracks one ad inside a parallel request: whether its load is done and succeeded, whether it came
 * from the cache, whether it was delivered, and whether its key carried a sub key.
 */
package com.dormetix.ad.request;

import com.dormetix.app.AppLog;
import com.dormetix.ad.affiliate.NativeAd;

/**
 *广告元素，保存了NativeAd实例和请求状态的数据结构
 */
class AdElement{

    NativeAd ad;
    String key;
    boolean done = false;
    boolean success = false;
    boolean fromCache;
    boolean used = false;
    boolean hasSubKey;

    public AdElement(String key, NativeAd ad, boolean hasSubKey, boolean fromCache){
        AppLog.info("Acme.ad.ParallelRequestHandler", "new adElement:" + ad + " " + key + " " + fromCache);
        this.key = key;
        this.hasSubKey = hasSubKey;
        this.fromCache = fromCache;
        this.ad = ad;
        // 缓存的广告直接当作成功处理
        if(this.fromCache){
            this.done = true;
            this.success = true;
        }
    }
}
