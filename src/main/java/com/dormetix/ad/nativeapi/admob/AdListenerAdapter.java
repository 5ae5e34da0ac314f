/*
 * Created by AdMobNativeLoader.setAdListener; of AdListener's callbacks it overrides only
 * onAdFailedToLoad, so every other state change keeps AdListener's default behavior.
 */
package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.AdListener;
import com.dormetix.ad.nativeapi.NativeAdCallback;

/**
 * Hands AdMob's load failure on to the NativeAdCallback.
 */
class AdListenerAdapter extends AdListener {
	final AdMobNativeLoader outer;
	final NativeAdCallback callback;

	AdListenerAdapter(final AdMobNativeLoader outer, final NativeAdCallback callback) {

		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onAdFailedToLoad(final int errorCode) {
		callback.onAdFailedToLoad(errorCode);
	}
}
