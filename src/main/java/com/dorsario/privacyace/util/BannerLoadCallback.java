/*
 * Handles the result that a FingerprintAuthenticator reports for a view set up by BannerLoader.
 * Success shows a toast and runs the caller's Runnable. Failure picks a toast from the int code,
 * may hide the view, and may start the spinner background.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.view.View;

import com.dorsario.privacyace.ui.SpinnerDrawable;
import com.justlock.applock.security.privacy.fingerprint.free.R;

final class BannerLoadCallback implements BannerListener  {
	final Context context;
	final Runnable callback;
	final View view;
	final SpinnerDrawable backgroundDrawable;
	BannerLoadCallback(Context context, Runnable callback, View view, SpinnerDrawable backgroundDrawable) {
		this.context = context;
		this.callback = callback;
		this.view = view;
		this.backgroundDrawable = backgroundDrawable;
	}
	@Override
	public void onBannerLoaded(int type, FingerprintAuthenticator banner) {
		ToastUtils.showToastResId(context, R.string.ch);
		callback.run();
	}
	@Override
	public void onBannerFailed(int type, FingerprintAuthenticator banner, String errMsg) {
        // The code chooses the toast: 1 shows string fr, 3 shows nothing, 4 and 5 show the error
        // text passed in, and any other code, 2 included, shows string cg.
        if(type == 1) {
        	ToastUtils.showToastResId(context, R.string.fr);
        } else if(type == 3) {
        	// type 3 shows no toast
        } else if(type == 4) {
        	ToastUtils.showToast(context, errMsg);
        } else if(type == 5) {
        	ToastUtils.showToast(context, errMsg);
        } else {
        	ToastUtils.showToastResId(context, R.string.cg);
        }
        // For code 2 the view is hidden, in addition to the cg toast.
        if(type == 2) {
        	view.setVisibility(View.GONE);
        }

        // The spinner is started for every code except 3 and 5, for example for 1, 2 and 4.
        if (type != 3 && type != 5) {
        	backgroundDrawable.start();
        }
	}
}
