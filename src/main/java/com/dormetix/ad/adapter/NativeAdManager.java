/*
 * Drives a native ad network adapter: init with a config map and Context, attach the load and
 * event callbacks, request and load ads, bind or unbind an ad's views, and release when done.
 */
package com.dormetix.ad.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface NativeAdManager {
	void init(Map<String, Object> config, Context mContext);

	boolean isReady();

	void release();

	void setEventListener(AdEventCallback eventListener);

	void setLoadListener(AdLoadCallback loadListener);

	void requestAds(AdUnitConfig adUnitConfig);

	void load();

	void registerViews(View containerView, List<View> clickableViews, AdInfo ad);

	void registerView(View clickableView, AdInfo ad);

	void unregisterViews(View containerView, List<View> clickableViews, AdInfo ad);

	Map<String, Object> getAdInfoMap(String token);
}
