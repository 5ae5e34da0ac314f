package com.dorsario.privacyace.util;

import android.view.View;

final class BannerDetachListener implements View.OnAttachStateChangeListener {
	final Banner banner;

	BannerDetachListener(Banner banner_) {
		this.banner = banner_;
	}	
	
	public void onViewAttachedToWindow(View v) {
	}

	public void onViewDetachedFromWindow(View v) {
		banner.cancel();
	}
}
