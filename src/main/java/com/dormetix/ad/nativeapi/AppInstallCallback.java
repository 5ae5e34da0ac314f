package com.dormetix.ad.nativeapi;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Told of each app install ad the loader receives.
 */
public interface AppInstallCallback {
    void onAppInstallAdLoaded(NativeAppInstallAd ad);
}
