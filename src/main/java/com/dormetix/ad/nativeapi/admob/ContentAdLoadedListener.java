package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.dormetix.ad.nativeapi.ContentAdCallback;

/**
 * Receives AdMob content ads. ContentAdCallback has no method to forward to, so the ad goes no
 * further.
 */
class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener {

	final AdMobNativeLoader outer;
	final ContentAdCallback callback;

	ContentAdLoadedListener(final AdMobNativeLoader outer, final ContentAdCallback callback) {
		this.outer = outer;
		this.callback = callback;
	}

	@Override
	public void onContentAdLoaded(final NativeContentAd contentAd) {
		// ContentAdCallback declares no method to pass the ad on to.
	}

}
