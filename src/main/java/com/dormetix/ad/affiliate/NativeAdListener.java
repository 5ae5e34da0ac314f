/*
 * Receives load success, load failure with a code and message, and clicks for a NativeAd.
 */
package com.dormetix.ad.affiliate;

public interface NativeAdListener {
    public void onAdLoaded(NativeAd ad);

    public void onAdError(NativeAd ad, int errorCode, String errorMsg);

    public void onAdClicked(NativeAd ad);
}
