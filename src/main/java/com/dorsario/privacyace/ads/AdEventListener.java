/*
 * Receives ad click, load and error notifications, each identified by slot.
 */
package com.dorsario.privacyace.ads;

public interface AdEventListener {

	void onAdClicked(int adSlot);

	void onAdLoaded(int adSlot);

	void onAdError(int adSlot);
}
