package com.dormetix.ad.nativeapi;

import android.view.ViewGroup;

/**
 * Same container contract as NativeAdBinder, but the implementer draws the ad into the given
 * views.
 */
public interface NativeAdRenderer {
	
	/**
	 * @return the container view of the ad.
	 */
	ViewGroup getAdContainer();

	/**
	 * Render the ad.
	 * @param views views that used to render ad.
	 */
	void renderAd(NativeAdViews views);
}
