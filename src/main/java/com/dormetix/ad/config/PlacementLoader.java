/*
 * Package-private helper that builds ads for one placement id through HolaAdHelper.createAd,
 * applies the two preload flags that AdPreloadPool.setFlags2 sets, and starts their load.
 */
package com.dormetix.ad.config;

import android.content.Context;

import com.dormetix.ad.loader.HolaNativeAd;

class PlacementLoader {
	public boolean preferCache = false;
	public boolean allowCache = false;
	String placementId;

	public PlacementLoader(String placementId) {
		this.placementId = placementId;
	}

	HolaNativeAd createAd(Context context) {
		HolaNativeAd ad = HolaAdHelper.createAd(context, placementId);
		ad.setPreload(preferCache, allowCache);
		return ad;
	}

	void startLoad(HolaNativeAd ad) {
		ad.load();
	}
}
