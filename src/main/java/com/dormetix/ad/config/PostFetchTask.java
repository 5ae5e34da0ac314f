/*
 * Runnable that first refreshes one ad and then asks the owning AdPreloadPool to preload again.
 */
package com.dormetix.ad.config;

import com.dormetix.ad.loader.HolaNativeAd;

//刷新广告后继续预加载
class PostFetchTask implements Runnable {
    final AdPreloadPool owner;
    final HolaNativeAd ad;

    PostFetchTask(AdPreloadPool pool, HolaNativeAd ad) {
        this.owner = pool;
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.refresh();
        owner.preloadNow();
    }
}
