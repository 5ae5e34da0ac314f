/*
 * Adapts the ad SDK's listener callbacks to an AdEventListener tagged with a fixed slot number. It
 * also logs each click, error and load to StatsReporter with the slot as a string.
 */
package com.dorsario.privacyace.ads;

import com.dorsario.privacyace.component.analytics.StatsReporter;
import com.dormetix.ad.AdListener2;

final class AdCallback extends AdListener2 {
	
	/**
	 * May be null, or replaced later by AdManager.loadAd; with a null listener the stats events
	 * are still logged.
	 */
	private AdEventListener listener;
	private int adSlot;
	
	public AdCallback(int adSlot, AdEventListener listener) {
		this.adSlot = adSlot;
		setListener(listener);
	}

	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onAdClicked() {
		super.onAdClicked();
		if(listener != null){
			listener.onAdClicked(adSlot);
		}
		StatsReporter.logEvent("adclick", String.valueOf(adSlot));
	}

	@Override
	public void onAdError() {
		super.onAdError();
		if(listener != null){
			listener.onAdError(adSlot);
		}
		StatsReporter.logEvent("aderror", String.valueOf(adSlot));
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		if(listener != null){
			listener.onAdLoaded(adSlot);
		}
		StatsReporter.logEvent("adloaded", String.valueOf(adSlot));
	}
}
