package com.dormetix.ad.nativeapi;

import android.content.Context;

/**
 * Call init before anything else. The AdMob implementation creates the builders in init that every
 * other method writes to. Its callback setters and load throw if init was skipped. Settings only
 * count if made before load.
 */
public interface NativeAdLoader {

    /**
     * Initializes the loader with the given ad unit id.
     */
    void init(Context context, String adUnitId);

    /**
     * Call to specify whether to return URLs for image assets rather than {@code Drawables}.
     */
    void setReturnUrlsForImageAssets(boolean returnUrls);

    /**
     * Call to set a preferred image orientation.
     */
    void setImageOrientation(int orientation);

    /**
     * Construct a new AdLoader callback to receive native content ads.
     * @param listener A callback used to notify the app when a content ad is received.
     */
    void setContentCallback(ContentAdCallback listener);

    /**
     * Construct a new AdLoader callback to receive app install ads.
     * @param listener A callback used to notify the app when an app install ad is received.
     */
    void setAppInstallCallback(AppInstallCallback listener);

    /**
     * Construct a new AdLoader callback to receive ad state change events for the native ad.
     */
    void setAdListener(NativeAdCallback listener);

    /**
     * Load ads.
     */
    void load();
}
