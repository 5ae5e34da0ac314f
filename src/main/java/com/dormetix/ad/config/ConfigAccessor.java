/*
 * Adapts the static HolaAdHelper calls to the AdConfigProvider interface, so the loader package
 * can reach load and preload lists, source rewriting, intervals, ratios, context and freeze state
 * through an instance. Every method except normalizeKey passes its arguments straight to the
 * matching HolaAdHelper method and returns the result. The class keeps no state of its own.
 */
package com.dormetix.ad.config;

import android.content.Context;

import com.dormetix.ad.loader.AdConfigProvider;
import com.dormetix.ad.loader.PendingAdFactory;

//捕获config类成Provider友好接口
final class ConfigAccessor implements AdConfigProvider{

	@Override
	public PendingAdFactory buildLoadList(String placementId) {
		return HolaAdHelper.buildLoadList(placementId);
	}

	@Override
	public PendingAdFactory buildPreloadList(String placementId) {
		return HolaAdHelper.buildPreloadList(placementId);
	}

	@Override
	public String applySource(String source, String placementId) {
		return HolaAdHelper.applySource(source, placementId);
	}

	/**
	 * The placement id is returned unchanged as the key, null included.
	 */
	@Override
	public String normalizeKey(String placementId) {
		return placementId;
	}

	@Override
	public long getLoadInterval(String placementId) {
		return HolaAdHelper.getLoadInterval(placementId);
	}

	@Override
	public Context getContext() {
		return HolaAdHelper.getContext();
	}

	@Override
	public String resolveKey(String key, String source) {
		return HolaAdHelper.resolveKey(key,source);
	}

	@Override
	public int getRatio(String placementId) {
		return HolaAdHelper.getRatio(placementId);
	}

	@Override
	public void freezeAd(Context context, String key, int errorCode,
			String errorMessage) {
		HolaAdHelper.freezeAd(context,key,errorCode,errorMessage);
	}

	@Override
	public void unfreezeAd(Context context, String key) {
		HolaAdHelper.unfreezeAd(context,key);
	}
}
