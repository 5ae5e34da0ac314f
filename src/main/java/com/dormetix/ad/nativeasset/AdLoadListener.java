/*
 * Callbacks for the stages of loading a native ad, from start to the ready signal.
 */
package com.dormetix.ad.nativeasset;

import android.content.Context;

public interface AdLoadListener {
	
	void onStart();

	void onLoad(Context ctx, String placementId);
	
	void onAdReceived(NativeAd ad);

	void onReady(AdSignal adSignal);
}
