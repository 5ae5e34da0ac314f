/*
 * Load-failure callback for GgNativeAdWrapper that passes the SDK error code to the owner's
 * onLoadFailed, which then notifies the listener.
 */
package com.dormetix.ad.affiliate;

import com.dormetix.ad.nativeapi.NativeAdCallback;

class GgBaseAdapter extends NativeAdCallback {
    final GgNativeAdWrapper owner;

    GgBaseAdapter(GgNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.onLoadFailed(errorCode);
    }
}
