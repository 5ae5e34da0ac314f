package com.dormetix.ad.nativeapi;

/**
 * Told of the loader's ad state changes through AdListenerAdapter; the default handler ignores
 * them.
 */
public class NativeAdCallback {
    /**
     * A load failed, with the network's error code.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
