/*
 * A Handler that drops messages once its Activity is finishing. Subclasses supply the context
 * through getContext, which is checked on every dispatch.
 */
package com.dorsario.privacyace.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public abstract class SafeHandler extends Handler {

	protected abstract Context getContext();

	public void dispatchMessage(Message msg) {
		Context ctx = getContext();
		// A null context, or one that is not an Activity, still gets every message. Messages are
		// dropped only for an Activity whose isFinishing is true.
		if (ctx == null || !(ctx instanceof Activity)
				|| !((Activity) ctx).isFinishing()) {
			super.dispatchMessage(msg);
		}
	}
}
