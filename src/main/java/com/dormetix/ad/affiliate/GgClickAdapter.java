package com.dormetix.ad.affiliate;

import com.dormetix.ad.nativeapi.ContentAdCallback;

/**
 * Bridges the content-ad callback to one wrapper; load() creates it afresh.
 */
class GgClickAdapter implements ContentAdCallback {
    final GgNativeAdWrapper owner;

    GgClickAdapter(GgNativeAdWrapper owner) {
        this.owner = owner;
    }
}
