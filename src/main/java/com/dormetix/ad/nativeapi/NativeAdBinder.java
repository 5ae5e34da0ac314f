package com.dormetix.ad.nativeapi;

import android.view.ViewGroup;

/**
 * The implementer places the given views inside the container it returns from getAdContainer.
 */
public interface NativeAdBinder {
	
	/**
	 * @return the container view of the ad.
	 */
	ViewGroup getAdContainer();

	/**
	 * Bind your view into container view.
	 * @param views views to display ad resources.
	 */
	void bindAd(NativeAdViews views);
}
