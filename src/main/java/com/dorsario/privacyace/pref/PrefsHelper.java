/*
 * Static get, put and remove helpers over SharedPreferences. The overloads without a file name
 * target the "privacyace_preferences" file. Every call fetches the preferences object afresh in
 * private, multi-process mode, so values written by another process can be picked up, and each
 * write commits synchronously before returning.
 */
package com.dorsario.privacyace.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	/**
	 * ORs MODE_MULTI_PROCESS into whatever mode the caller passes, so every caller gets
	 * multi-process behaviour; the extra OR changes nothing when the flag is already set.
	 */
	public static SharedPreferences getPreferences(Context context, String prefName, int mode) {
		return context.getSharedPreferences(prefName, mode | Context.MODE_MULTI_PROCESS);
	}

	/**
	 * The short overloads below all delegate to the named-file versions with
	 * "privacyace_preferences", so they read and write the same values.
	 */
	public static String getString(Context context, String key, String defaultText) {
		return getString(context, "privacyace_preferences", key, defaultText);
	}

	public static void putString(Context context, String key, String value) {
		putString(context, "privacyace_preferences", key, value);
	}

	public static void removePref(Context context, String key) {
		removePref(context, "privacyace_preferences", key);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getInt(context, "privacyace_preferences", key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		putInt(context, "privacyace_preferences", key, value);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getBoolean(context, "privacyace_preferences", key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean(context, "privacyace_preferences", key, value);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getLong(context, "privacyace_preferences", key, defaultValue);
	}

	public static void putLong(Context context, String key, long value) {
		putLong(context, "privacyace_preferences", key, value);
	}

	/**
	 * A missing key returns defaultText, and each call goes back through getPreferences rather
	 * than reusing a cached object.
	 */
	public static String getString(Context context, String prefName, String key, String defaultText) {
		return getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
		                                                                    .getString(key, defaultText);
	}

	public static void putString(Context context, String prefName, String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its boolean result is not
		// passed back to the caller.
		SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Removing an absent key still commits and leaves the stored values unchanged.
	 */
	public static void removePref(Context context, String prefName, String key) {
		SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * The default applies only when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static int getInt(Context context, String prefName, String key, int defaultValue) {
		return getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getInt(key, defaultValue);
	}

	public static void putInt(Context context, String prefName, String key, int value) {
		SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static boolean getBoolean(Context context, String prefName, String key, boolean defaultValue) {
		return getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getBoolean(key,
		                                                                                defaultValue);
	}

	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static long getLong(Context context, String prefName, String key, long defaultValue) {
		return getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).getLong(key, defaultValue);
	}

	public static void putLong(Context context, String prefName, String key, long value) {
		SharedPreferences.Editor editor = getPreferences(context, prefName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS).edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
