/*
 * Sets up a view for fingerprint listening, using a FingerprintAuthenticator kept in the public
 * static field banner. That field must be assigned elsewhere before loadBanner runs. loadBanner
 * gives the view a SpinnerDrawable background, and then, if the authenticator is available and
 * workable, shows the view. It also ties cancel to the view's detach through BannerDetachListener
 * and starts listening with a BannerLoadCallback that reports back to the view.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dorsario.privacyace.ui.SpinnerDrawable;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class BannerLoader {

	public static FingerprintAuthenticator banner = null;
	
	public static FingerprintAuthenticator getBanner() {
		return banner;
	}

	public static boolean isBannerAvailable() {
		return FingerprintAuthenticator.isAvailable();
	}
	
	public static boolean isBannerWorkable() {
		FingerprintAuthenticator banner = getBanner();
		return banner.isWorkableNow();
	}
	
	public static FingerprintAuthenticator loadBanner(Context context, View vw,
			Runnable callback) {
		
		// A null view or an unusable bitmap returns null before anything on the view is changed.
		if( vw == null) {
			return null;
		}
		FingerprintAuthenticator tempBanner = null;
		Bitmap backgroundBitmap = BitmapFactory.decodeResource(
				context.getResources(), R.drawable.gq);
		if (!BitmapHelper.isUsable(backgroundBitmap)) {
			return null;
		}
		SpinnerDrawable backgroundDrawable = new SpinnerDrawable(context, backgroundBitmap);
		// The spinner background is set before the availability check, so the view keeps it even
		// when listening is never started.
		vw.setBackgroundDrawable(backgroundDrawable); 
		
		try {
			if (isBannerAvailable() && isBannerWorkable()) {
				vw.setVisibility(View.VISIBLE);

				FingerprintAuthenticator current = getBanner();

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
