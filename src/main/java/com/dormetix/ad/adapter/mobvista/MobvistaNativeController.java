/*
 * Implements NativeAdManager over the SDK's i type, which init creates from the config map and
 * Context; every method but getAdInfoMap calls that instance, so init must come first.
 * setLoadListener and setEventListener store the app callback in a package field and register a
 * new adapter with the i instance; the adapters read those fields and the shared adCache back
 * through their outer reference. The view methods unwrap a MobvistaAdData to its b instance before
 * passing it on.
 */
package com.dormetix.ad.adapter.mobvista;

import android.content.Context;
import android.view.View;

import com.dormetix.ad.adapter.AdEventCallback;
import com.dormetix.ad.adapter.AdInfo;
import com.dormetix.ad.adapter.AdLoadCallback;
import com.dormetix.ad.adapter.AdUnitConfig;
import com.dormetix.ad.adapter.NativeAdManager;
import com.mobvista.msdk.f.b;
import com.mobvista.msdk.f.i;
import com.mobvista.msdk.f.m;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MobvistaNativeController implements NativeAdManager {
	AdEventCallback eventListener;
	AdLoadCallback loadListener;
	/**
	 * Maps each b instance from a loaded list to the AdInfo handed out for it, in insertion order;
	 * MobvistaLoadListener fills it and both adapters read it.
	 */
	LinkedHashMap<b, AdInfo> adCache = new LinkedHashMap<>();
	private i mobvistaManager;

	@Override
	public void init(final Map<String, Object> config, final Context mContext) {
		this.mobvistaManager = new i(config, mContext);
	}

	@Override
	public boolean isReady() {
		return this.mobvistaManager.b();
	}

	@Override
	public void release() {
		this.mobvistaManager.c();
	}

	@Override
	public Map<String, Object> getAdInfoMap(final String key) {
		// Static call on i; it does not need init to have run.
		return i.a(key);
	}

	@Override
	public void requestAds(final AdUnitConfig adUnitConfig) {
		// The unit id and ad count from AdUnitConfig are packed into one m instance for the
		// request.
		this.mobvistaManager.a(new m(adUnitConfig.getUnitId(), adUnitConfig.getAdCount()));
	}

	public void load() {
		this.mobvistaManager.a();
	}

	@Override
	public void setLoadListener(final AdLoadCallback loadListener) {
		// Assigned before the adapter is registered, so the adapter reads a set field when the SDK
		// calls it.
		this.loadListener = loadListener;
		final MobvistaLoadListener adapter = new MobvistaLoadListener(this);
		this.mobvistaManager.a(adapter);
	}

	@Override
	public void setEventListener(final AdEventCallback eventListener) {
		this.eventListener = eventListener;
		final MobvistaEventListener adapter = new MobvistaEventListener(this);
		this.mobvistaManager.a(adapter);
	}

	@Override
	public void registerViews(final View containerView, final List<View> clickableViews, final AdInfo ad) {
		// Only MobvistaAdData carries a b instance, so null and any other AdInfo implementation
		// are skipped without error.
		if (ad != null && ad instanceof MobvistaAdData) {
			this.mobvistaManager.a(containerView, clickableViews, ((MobvistaAdData) ad).getMobvistaAd());
		}
	}

	@Override
	public void registerView(final View containerView, final AdInfo ad) {
		if (ad != null && ad instanceof MobvistaAdData) {
			this.mobvistaManager.b(containerView, ((MobvistaAdData) ad).getMobvistaAd());
		}
	}

	@Override
	public void unregisterViews(final View containerView, final List<View> clickableViews, final AdInfo ad) {
		if (ad != null && ad instanceof MobvistaAdData) {
			this.mobvistaManager.b(containerView, clickableViews, ((MobvistaAdData) ad).getMobvistaAd());
		}
	}

}
