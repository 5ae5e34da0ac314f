/*
 * Receives the outcome of each asynchronous load that BitmapLoader runs.
 */
package com.dorsario.privacyace.util.bitmap;

public interface BitmapCallback {

	void onLoaded(BitmapRequest request);

	void onFailed(BitmapRequest request);
}
