package com.dormetix.ad.loader;

import com.dormetix.ad.affiliate.NativeAd;

/**
 * Asked first by AdFactory for each ad; null lets AdFactory build the ad itself.
 */
public interface AdLoaderFactory {

    NativeAd create(String source, String placementKey, String placementId);
}
