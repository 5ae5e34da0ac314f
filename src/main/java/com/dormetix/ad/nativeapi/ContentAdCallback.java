package com.dormetix.ad.nativeapi;

/**
 * Declares no methods, so loaded content ads reach no app code.
 */
public interface ContentAdCallback {
}
