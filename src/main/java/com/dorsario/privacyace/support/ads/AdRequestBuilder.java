/*
 * Holds the settings for one ad unit and turns them into ad requests. createAd copies the public
 * flags and cache directory into each new request, and loadAd later starts that request with the
 * mode fixed at construction.
 */
package com.dorsario.privacyace.support.ads;

import android.content.Context;

import com.dorsario.privacyace.component.particle.EventTracker;

class AdRequestBuilder {
    private String adUnitId;
    /**
     * By default only the Facebook network is on and no icon or image is required. The flags are
     * copied when createAd runs, so a change affects only requests created after it.
     */
    public boolean facebookEnabled = true;
    public boolean googleEnabled = false;
    public boolean iconRequired = false;
    public boolean imageRequired = false;
    private AdMode mode;
    public String cacheDir = null;
    private EventTracker statsReporter;

    public AdRequestBuilder(String adUnitId, EventTracker statsReporter, AdMode mode) {
        this.adUnitId = adUnitId;
        this.mode = mode;
        this.statsReporter = statsReporter;
    }

    AdRequest createAd(Context context) {
        // Each call makes a fresh request. Its load is started separately through loadAd.
        AdRequest result = new AdRequest(context, adUnitId, statsReporter);
        result.setFacebookEnabled(facebookEnabled);
        result.setGoogleEnabled(googleEnabled);

        result.configure(cacheDir, iconRequired, imageRequired);
        return result;
    }

    void loadAd(AdRequest ad) {
        ad.loadAd(mode);
    }
}
