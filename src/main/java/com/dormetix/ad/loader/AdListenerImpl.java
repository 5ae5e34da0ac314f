/*
 * Passes a wrapped NativeAd's callbacks on to the owning ManagedNativeAd and accepts only the
 * first load outcome.
 */
package com.dormetix.ad.loader;

import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.NativeAdListener;

/**
 * Native Ad Listener implement
 */
class AdListenerImpl implements NativeAdListener {

    final ManagedNativeAd ad;

    AdListenerImpl(ManagedNativeAd ad) {
        this.ad = ad;
    }
    
    /**
     * loaded is set on error as well, so a later onAdLoaded is ignored. Nothing happens once the
     * owner is destroyed or already holds an ad.
     */
    @Override
    public synchronized void onAdError(NativeAd ad, int errorCode, String errorMsg) {
        if (!this.ad.destroyed && !this.ad.loaded && this.ad.ad == null) {
            this.ad.loaded = true;
            if (this.ad.listener != null) {
                this.ad.listener.onError(this.ad, errorMsg);
            }
        }
    }

    /**
     * The owner's listener is not called here. The ad, tag and timestamp are stored before
     * loadImages runs.
     */
    @Override
    public synchronized void onAdLoaded(NativeAd ad) {
        if (!this.ad.loaded && !this.ad.destroyed && this.ad.ad == null) {
            this.ad.loaded = true;
            this.ad.ad = ad;
            this.ad.tag = ad.getPlacementId();
            this.ad.timestamp = System.currentTimeMillis();
            this.ad.loadImages();
        }
    }

    @Override
    public void onAdClicked(NativeAd nativeAd) {
        if (this.ad.listener != null) {
            this.ad.listener.onClicked(this.ad);
        }
        
        if (this.ad.destroyCallback != null) {
            this.ad.destroyCallback.run();
        }
    }
}
