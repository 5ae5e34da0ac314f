/*
 * Created by AdMobNativeLoader.setAppInstallCallback and registered through
 * AdLoader.Builder.forAppInstallAd; the ad object reaches the callback unchanged, and the owning
 * loader is stored beside it.
 */
package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.dormetix.ad.nativeapi.AppInstallCallback;

/**
 * Receives AdMob app install ads and hands each on to the AppInstallCallback.
 */
class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
	
	final AdMobNativeLoader outer;
	final AppInstallCallback callback;
	
	AppInstallAdLoadedListener(final AdMobNativeLoader outer, final AppInstallCallback callback){
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onAppInstallAdLoaded(final NativeAppInstallAd appInstallAd) {
		callback.onAppInstallAdLoaded(appInstallAd);
	}
}
