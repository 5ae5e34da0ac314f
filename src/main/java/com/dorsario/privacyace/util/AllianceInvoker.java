/*
 * Once a day at most, records the current time in preferences and then makes two calls into an
 * external library class, the second with a new listener.
 */
package com.dorsario.privacyace.util;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;

public class AllianceInvoker {
	private static final String LAST_INVOKE_TIME = "pref_key_alliance_last_invoke_time";

	private static final long A_DAY = (1 * 24 * 60 * 60 * 1000l);

	public static void invokeIfDue(Context ctx) {
		long lastInvokeTime = PrefsHelper.getLong(ctx, LAST_INVOKE_TIME, 0l);
		long now = System.currentTimeMillis();
		// Fires when a day has passed, or when the stored time is not in the past, e.g. after the
		// clock was set back; the default 0 makes the first call fire.
		if (lastInvokeTime >= now || now - lastInvokeTime >= A_DAY) {
			// The time is saved before the library calls, so a call that throws still waits a full
			// day before the next try.
			PrefsHelper.putLong(ctx, LAST_INVOKE_TIME,
					System.currentTimeMillis());
			com.norbelor.alliance.a.a(false);

			final EmptyListener emptyListener = new EmptyListener();

			com.norbelor.alliance.a.a(ctx, emptyListener);

		}
	}
}
