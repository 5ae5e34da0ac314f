package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.dormetix.ad.nativeapi.AppInstallCallback;

/**
 * Receives AdMob app install ads. AppInstallCallback has no method to forward to, so the ad goes
 * no further.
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
		// AppInstallCallback declares no method to pass the ad on to.
	}
}
