/*
 * Implements NativeAdLoader on AdMob's AdLoader.Builder. init creates a fresh loader builder and
 * options builder; the setters then add options and wrap each non-null callback in an adapter
 * class, and load builds the AdLoader with the accumulated options and sends one
 * PublisherAdRequest. Callback setters and load throw a RuntimeException before init, and the two
 * option setters also need init first, since they use optionsBuilder directly.
 */
package com.dormetix.ad.nativeapi.admob;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.dormetix.ad.nativeapi.AppInstallCallback;
import com.dormetix.ad.nativeapi.ContentAdCallback;
import com.dormetix.ad.nativeapi.NativeAdCallback;
import com.dormetix.ad.nativeapi.NativeAdLoader;

public class AdMobNativeLoader implements NativeAdLoader {
	private AdLoader.Builder loaderBuilder = null;
	private NativeAdOptions.Builder optionsBuilder;
	private Context context;

	@Override
	public void init(final Context context, final String adUnitId) {
		this.context = context;
		// Calling init again replaces both builders, discarding callbacks and options set earlier.
		this.loaderBuilder = new AdLoader.Builder(context, adUnitId);
		this.optionsBuilder = new NativeAdOptions.Builder();
	}

	@Override
	public void setReturnUrlsForImageAssets(final boolean returnUrls) {
		this.optionsBuilder.setReturnUrlsForImageAssets(returnUrls);
	}

	@Override
	public void setImageOrientation(final int orientation) {
		this.optionsBuilder.setImageOrientation(orientation);
	}

	@Override
	public void setContentCallback(final ContentAdCallback listener) {
		checkInitialized();
		// A null listener leaves the builder untouched, so any earlier registration stays in
		// place.
		if (listener != null) {
			this.loaderBuilder.forContentAd(new ContentAdLoadedListener(this, listener));
		}
	}

	@Override
	public void setAppInstallCallback(final AppInstallCallback listener) {
		checkInitialized();
		if (listener != null) {
			this.loaderBuilder.forAppInstallAd(new AppInstallAdLoadedListener(this, listener));
		}
	}

	@Override
	public void setAdListener(final NativeAdCallback listener) {
		checkInitialized();
		if (listener != null) {
			this.loaderBuilder.withAdListener(new AdListenerAdapter(this, listener));
		}
	}

	@Override
	public void load() {
		checkInitialized();
		// Options are built here, so option setters called any time before load take effect; each
		// load builds a new AdLoader from the same builder.
		AdLoader adLoader = this.loaderBuilder.withNativeAdOptions(this.optionsBuilder.build()).build();
		adLoader.loadAd(new PublisherAdRequest.Builder().build());
	}

	private void checkInitialized() {
		// loaderBuilder is null only until init, so it serves as the initialization marker.
		if (this.loaderBuilder == null) {
			throw new RuntimeException("invoke init first");
		}
	}

}
