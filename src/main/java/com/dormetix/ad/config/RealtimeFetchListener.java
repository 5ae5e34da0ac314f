/*
 * Wraps a caller's listener for an ad fetched on demand. Each event is forwarded to the delegate
 * when one was given. After an error or a completion, the owning pool's preloadNow is called,
 * while onLoaded and onClick only forward.
 */
package com.dormetix.ad.config;

import com.dormetix.ad.loader.AdEventListener;
import com.dormetix.ad.loader.HolaNativeAd;
import com.dormetix.app.HolaLog;

//实时拉取广告的监听器,出错或完成后继续预加载
class RealtimeFetchListener implements AdEventListener {
    final AdPreloadPool owner;
    final AdEventListener listener;//callback实时广告

    RealtimeFetchListener(AdPreloadPool pool, AdEventListener delegate) {
        this.owner = pool;
        this.listener = delegate;
    }

    @Override
    public void onError(HolaNativeAd ad, String reason) {
        HolaLog.error("Hola.ad.Factory", "realtime fetch error:" + owner.placement.placementId);
        if (listener != null)
            listener.onError(ad, reason);
        // Preloading resumes only after the delegate has been told, so the caller hears the error
        // first.
        owner.preloadNow();
    }

    @Override
    public void onLoaded(HolaNativeAd ad) {
        HolaLog.info("Hola.ad.Factory", "realtime fetch success!:" + owner.placement.placementId);
        if (listener != null)
            listener.onLoaded(ad);
    }

    @Override
    public void onComplete(HolaNativeAd ad) {
        HolaLog.info("Hola.ad.Factory", "realtime fetch success!:" + owner.placement.placementId);
        if (listener != null)
            listener.onComplete(ad);
        // The pool resumes only after the delegate has handled the completed ad.
        owner.preloadNow();
    }

    @Override
    public void onClick(HolaNativeAd ad) {
        if (listener != null)
            listener.onClick(ad);
    }
}
