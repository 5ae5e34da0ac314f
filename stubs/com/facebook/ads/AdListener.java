/* Stand-in for Facebook Audience Network AdListener: click, load and error callbacks. */
package com.facebook.ads;

public interface AdListener {
    /** The ad was clicked. */
    void onAdClicked(Ad ad);

    /** The ad loaded. */
    void onAdLoaded(Ad ad);

    /** The load failed. */
    void onError(Ad ad, AdError error);
}
