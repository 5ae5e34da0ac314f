/*
 * Calls cancel on a FingerprintAuthenticator when the view it is attached to leaves its window,
 * and does nothing on attach.
 */
package com.dorsario.privacyace.util;

import android.view.View;

final class BannerDetachListener implements View.OnAttachStateChangeListener {
	final FingerprintAuthenticator banner;

	BannerDetachListener(FingerprintAuthenticator banner_) {
		this.banner = banner_;
	}	
	
	public void onViewAttachedToWindow(View v) {
	}

	public void onViewDetachedFromWindow(View v) {
		banner.cancel();
	}
}
