/*
 * Callback for a logged ad impression, passing the ad that was seen.
 */
package com.dormetix.ad.affiliate;

public interface NativeImpressionListener {
    public void onImpression(NativeAd ad);
}
