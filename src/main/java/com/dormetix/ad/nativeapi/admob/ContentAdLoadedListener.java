/*
 * Created by AdMobNativeLoader.setContentCallback and registered through
 * AdLoader.Builder.forContentAd; each content ad is passed to the callback unchanged, with the
 * owning loader kept alongside.
 */
package com.dormetix.ad.nativeapi.admob;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.dormetix.ad.nativeapi.ContentAdCallback;

/**
 * Receives AdMob content ads and hands each on to the ContentAdCallback.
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
		callback.onContentAdLoaded(contentAd);
	}

}
