package com.dormetix.ad;

import com.dormetix.app.AppLog;

/**
 * Told what becomes of an ad slot's load. Subclasses override what they act on; each method here
 * only logs.
 */
public class AdListener2 {

    public void onAdLoaded() {
        AppLog.log("Acme.ad.AdListener", "onAdLoaded");
    }

    public void onAdClicked() {
        AppLog.log("Acme.ad.AdListener", "onAdClicked");
    }

    public void onAdError() {
        AppLog.log("Acme.ad.AdListener", "onAdError");
    }
}
