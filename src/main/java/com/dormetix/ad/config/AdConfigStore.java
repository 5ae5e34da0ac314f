/*
 * Static wrappers that read and write int and long values in the shared preferences file "hadcfg"
 * through SharedPrefsUtil, handing the caller's default to reads when a key is absent.
 */
package com.dormetix.ad.config;

import android.content.Context;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;

public class AdConfigStore {

	public static final int getInt(Context context, String key, int defValue) {
		return SharedPrefsUtil.getInt4(context, "hadcfg", key, defValue);
	}

	public static final void putInt(Context context, String key, int value) {
		SharedPrefsUtil.putInt(context, "hadcfg", key, value);
	}

	public static final long getLong(Context context, String key, long defValue) {
		return SharedPrefsUtil.getLong4(context, "hadcfg", key, defValue);
	}
}
