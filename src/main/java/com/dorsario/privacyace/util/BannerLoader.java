package com.dorsario.privacyace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dorsario.privacyace.ui.SpinnerDrawable;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class BannerLoader {

	public static Banner banner = null;
	
	public static Banner getBanner() {
		return banner;
	}

	public static boolean isBannerAvailable() {
		return Banner.isAvailable();
	}
	
	public static boolean isBannerWorkable() {
		Banner banner = getBanner();
		return banner.isWorkableNow();
	}
	
	public static Banner loadBanner(Context context, View vw,
			Runnable callback) {
		
		if( vw == null) {
			return null;
		}
		Banner tempBanner = null;
		Bitmap backgroundBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.gq);
		if (!BitmapHelper.isUsable(backgroundBitmap)) {
			return null;
		}
		SpinnerDrawable backgroundDrawable = new SpinnerDrawable(context, backgroundBitmap);
		vw.setBackgroundDrawable(backgroundDrawable); 
		
		try {
			if (isBannerAvailable() && isBannerWorkable()) {
				vw.setVisibility(View.VISIBLE);

				Banner current = getBanner();

				// cancel when the view is detached
				vw.addOnAttachStateChangeListener(new BannerDetachListener(current));

				// start listening
				current.startListening(context, new BannerLoadCallback(
						context, callback, vw, backgroundDrawable));
				tempBanner = current;
			}
		} catch (Exception e) {
			vw.setVisibility(View.GONE);
		}
		return tempBanner;
		
	}
}
