/*
 * Singleton front for the dormetix SDK's AdManager. loadAd hands the SDK one reusable AdCallback
 * per slot, showAd inserts the SDK's view for a slot and logs "adshow", and releaseAd asks the SDK
 * to consume the slot.
 */
package com.dorsario.privacyace.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.component.analytics.StatsReporter;

import java.util.HashMap;

/**
 * Wraps the dormetix ad SDK, keeping one SDK callback per ad slot and logging each ad shown to
 * StatsReporter.
 */
public final class AdManager {

	private static AdManager instance;

	private AdManager() {
	}

	public static AdManager getInstance() {
		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Maps each slot to its callback and is only ever added to, so each slot keeps a single
	 * callback for the singleton's lifetime.
	 */
	private HashMap<Integer, AdCallback> listeners = new HashMap<Integer, AdCallback>();

	AdEventListener fakeListener = new AdEventListener() {
		@Override
		public void onAdClicked(int adSlot) {
		}

		@Override
		public void onAdLoaded(int adSlot) {
		}

		@Override
		public void onAdError(int adSlot) {
		}
	};

	/**
	 * Loads the ad for the given slot, reusing the slot's callback if one exists.
	 */
	public void loadAd(Context context, int adSlot, AdEventListener listener) {
		// A repeat load for a slot passes the SDK the same callback with its listener replaced, so
		// events reach the latest caller.
		AdCallback listener2 = listeners.get(adSlot);
		if (listener2 == null) {
			listener2 = new AdCallback(adSlot, listener);
			listeners.put(adSlot, listener2);
		} else {
			listener2.setListener(listener);
		}
		com.dormetix.ad.AdManager.getInstance().loadAd(context, adSlot, listener2);
	}

	/**
	 * Returns false with nothing changed when the container is null, when it already holds views
	 * and replacement is off, or when the SDK has no view. Otherwise it clears old children, shows
	 * the frame (or the container when frame is null), adds the view and tags the container with
	 * the slot.
	 */
	public boolean showAd(ViewGroup frame, ViewGroup adContainer, int adSlot, boolean replaceExsitedAd) {
		if (adContainer == null) {
			return false;
		}
		if (!replaceExsitedAd && adContainer.getChildCount() > 0) {
			return false;
		}
		View view = com.dormetix.ad.AdManager.getInstance().getAdView(adContainer.getContext(), adSlot);
		if (view == null) {
			return false;
		}
		if (adContainer.getChildCount() > 0) {
			adContainer.removeAllViews();
		}
		if (frame != null) {
			frame.setVisibility(View.VISIBLE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
		}
		adContainer.addView(view);
		adContainer.setTag(adSlot);
		StatsReporter.logEvent("adshow", String.valueOf(adSlot));
		return true;
	}

	public void releaseAd(Context context, int adSlot) {
		com.dormetix.ad.AdManager.getInstance().consume(context, adSlot);
	}
}
