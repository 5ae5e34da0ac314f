/*
 * Listens to a pool's background preload. On error it only clears owner.pendingAd and starts no
 * new preload. On completion it recycles that ad's bitmaps, adds it to the pool under the pool's
 * lock, clears pendingAd and calls preloadNow.
 */
package com.dormetix.ad.config;

import com.dormetix.ad.loader.AdEventListener;
import com.dormetix.ad.loader.HolaNativeAd;
import com.dormetix.app.HolaLog;

class PreloadFetchListener implements AdEventListener {
    final AdPreloadPool owner;

    PreloadFetchListener(AdPreloadPool pool) {
        owner = pool;
    }

    @Override
    public void onError(HolaNativeAd ad, String reason) {
        //预取失败!
        HolaLog.error("Hola.ad.Factory", "preload fetch error:" + owner.placement.placementId);
        owner.pendingAd = null;
    }

    @Override
    public void onComplete(HolaNativeAd ad) {
        HolaLog.info("Hola.ad.Factory", "preload fetch success!:" + owner.placement.placementId);
        // Works on owner.pendingAd, not the ad argument, so pendingAd must still be the ad that
        // just completed.
        owner.pendingAd.recycleBitmaps();
        synchronized (owner.pool) {
            owner.pool.add(owner.pendingAd);
        }
        owner.pendingAd=null;
        owner.preloadNow();
    }

    @Override
    public void onLoaded(HolaNativeAd ad) {
        HolaLog.info("Hola.ad.Factory", "preload fetch data success:" + owner.placement.placementId);
    }

    @Override
    public void onClick(HolaNativeAd ad) {
    }
}
