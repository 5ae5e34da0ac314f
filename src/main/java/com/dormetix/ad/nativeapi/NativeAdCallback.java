package com.dormetix.ad.nativeapi;

/**
 * Declares no methods. AdListenerAdapter only keeps a reference to it.
 */
public class NativeAdCallback {
}
