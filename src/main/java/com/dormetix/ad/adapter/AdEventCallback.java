/*
 * Receives an ad's lifecycle and playback events, most carrying the AdInfo, and answers whether
 * video is currently playing.
 */
package com.dormetix.ad.adapter;

public interface AdEventCallback {

	void onAdClicked(AdInfo ad, String unitId);

	void onPlaybackProgress(int currentPos);

	void onAdExpired(AdInfo ad);

	void onAdEndCardShown(AdInfo ad, String unitId);

	void onVideoStart(AdInfo ad);

	void onAdImpression(AdInfo ad);

	void onAdClosed(AdInfo ad, String unitId);

	void onVideoComplete(AdInfo ad);

	boolean isVideoPlaying();
}
