package com.dorsario.privacyace.support.ads;

import android.content.Context;

import com.dorsario.privacyace.component.particle.EventTracker;

/**
 * Holds request settings as public fields and copies them onto each new AdRequest that createAd
 * builds.
 */
class AdRequestBuilder {
    private String adUnitId;
    public boolean enabled = true;
    public boolean autoRetry = false;
    public boolean debugMode = false;
    public boolean testMode = false;
    private AdMode listener;
    public String placement = null;
    private EventTracker callback;

    public AdRequestBuilder(String adUnitId, EventTracker CC, AdMode defaultAutoRetryEnabled) {
        this.adUnitId = adUnitId;
        listener = defaultAutoRetryEnabled;
        callback = CC;
    }

    AdRequest createAd(Context context) {
        // Each call makes a fresh request. The listener is applied separately through
        // attachListener.
        AdRequest result = new AdRequest(context, adUnitId, callback);
        result.setFacebookEnabled(enabled);
        result.setGoogleEnabled(autoRetry);

        result.configure(placement, debugMode, testMode);
        return result;
    }

    void attachListener(AdRequest ad) {
        ad.loadAd(listener);
    }
}
