package com.dormetix.ad.nativeapi;

/**
 * Declares no methods, so loaded install ads reach no app code.
 */
public interface AppInstallCallback {
}
