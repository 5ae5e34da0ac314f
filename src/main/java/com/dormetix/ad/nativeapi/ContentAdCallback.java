package com.dormetix.ad.nativeapi;

import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Told of each content ad the loader receives.
 */
public interface ContentAdCallback {
    void onContentAdLoaded(NativeContentAd ad);
}
