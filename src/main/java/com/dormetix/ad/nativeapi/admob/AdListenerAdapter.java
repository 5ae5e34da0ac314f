package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.AdListener;
import com.dormetix.ad.nativeapi.NativeAdCallback;

/**
 * Overrides no AdListener method, so AdMob's empty default handlers apply.
 */
class AdListenerAdapter extends AdListener {
	final AdMobNativeLoader outer;
	final NativeAdCallback callback;

	AdListenerAdapter(final AdMobNativeLoader outer, final NativeAdCallback callback) {

		this.outer = outer;
		this.callback = callback;
	}
}
