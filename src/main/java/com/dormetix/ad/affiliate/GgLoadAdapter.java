package com.dormetix.ad.affiliate;

import com.dormetix.ad.nativeapi.AppInstallCallback;

/**
 * Bridges the install-ad callback to one wrapper; load() creates it afresh.
 */
class GgLoadAdapter implements AppInstallCallback {
    final GgNativeAdWrapper owner;

    GgLoadAdapter(GgNativeAdWrapper owner) {
        this.owner = owner;
    }
}
