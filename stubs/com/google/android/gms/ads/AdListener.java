/* Stand-in for Google Mobile Ads (AdMob) AdListener: ad lifecycle callbacks with empty default handlers. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called on the main thread when a load fails, with one of the PublisherAdRequest.ERROR_CODE_* values.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
