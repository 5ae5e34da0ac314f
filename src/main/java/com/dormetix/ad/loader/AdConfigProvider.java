package com.dormetix.ad.loader;

import android.content.Context;

/**
 * What the loader asks of the ad config: the sources to load for a placement, their keys, and
 * freezing of failing sources.
 */
public interface AdConfigProvider {

    PendingAdFactory buildLoadList(String placementId);

    PendingAdFactory buildPreloadList(String placementId);

    String applySource(String source, String placementId);

    String normalizeKey(String placementId);

    long getLoadInterval(String placementId);

    Context getContext();

    String resolveKey(String key, String source);

    int getRatio(String placementId);

    void freezeAd(Context context, String key, int errorCode, String errorMessage);

    void unfreezeAd(Context context, String key);
}
