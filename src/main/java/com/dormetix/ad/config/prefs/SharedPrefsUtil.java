/*
 * Static helpers that read and write String, int and long values in a named SharedPreferences
 * file. Readers return the supplied default when the key is absent. Each writer edits a single
 * key. The short overloads write synchronously with commit, while the longer ones take a flag that
 * chooses between commit and apply.
 */
package com.dormetix.ad.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
    public static SharedPreferences getPreferences(Context context, String prefs_name, int opMode) {
        // The mode is ORed with MODE_MULTI_PROCESS, so callers passing 0 still get it, and every
        // helper here passes 0.
        return context.getSharedPreferences(prefs_name, (opMode | Context.MODE_MULTI_PROCESS));
    }

    //String:
    public static String getString4(Context context, String prefs_name, String key, String defalut) {
        return getPreferences(context, prefs_name, 0).getString(key, defalut);
    }

    public static void putString(Context context, String prefs_name, String key, String value) {
        putString(context, prefs_name, key, value, true);
    }

    public static void putString(Context context, String prefs_name, String key, String value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefs_name, 0).edit();
        editor.putString(key, value);
        // commit blocks until the value is written to disk and reports success. apply updates the
        // in-memory copy at once and writes to disk in the background.
        if (sync)
            editor.commit();
        else
            editor.apply();
    }

    //INT:
    public static int getInt4(Context context, String prefs_name, String key, int defalut) {
        return getPreferences(context, prefs_name, 0).getInt(key, defalut);
    }

    public static void putInt(Context context, String prefs_name, String key, int value) {
        putInt(context, prefs_name, key, value, true);
    }

    public static void putInt(Context context, String prefs_name, String key, int value, boolean sync) {
        SharedPreferences.Editor editor = getPreferences(context, prefs_name, 0).edit();
        editor.putInt(key, value);
        if (sync)
            editor.commit();
        else
            editor.apply();
    }

    //LONG:
    public static long getLong4(Context context, String prefs_name, String key, long defalut) {
        return getPreferences(context, prefs_name, 0).getLong(key, defalut);
    }

    public static void putLong(Context context, String prefs_name, String key, long value) {
        putLong(context, prefs_name, key, value, true);
    }

    public static void putLong(Context context, String prefs_name, String key, long value, boolean commit) {
        SharedPreferences.Editor editor = getPreferences(context, prefs_name, 0).edit();
        editor.putLong(key, value);
        if (commit)
            editor.commit();
        else
            editor.apply();
    }
}
