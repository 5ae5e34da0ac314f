/*
 * Static accessors over PrefsHelper for theme bookkeeping: the current theme id and version code,
 * the last network theme id, the last cloud version code, and the time and interval of theme
 * requests. Getters fall back to an empty string or 0, except the request interval, which defaults
 * to 86400000 ms (24 hours). Only the last network id, the cloud version code and the request time
 * have setters here.
 */
package com.dorsario.privacyace.theme;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;

public final class ThemePrefs
{

	public static String getCurrentThemeId(Context paramContext)
	{
		return PrefsHelper.getString(paramContext,
				"pref_theme_current_id",
				"");
	}

	public static int getCurrentVersionCode(Context paramContext)
	{
		return PrefsHelper.getInt(paramContext,
				"pref_theme_current_versionCode", 0);
	}

	public static String getLastNetId(Context paramContext)
	{
		return PrefsHelper.getString(paramContext,
				"pref_theme_last_net_id",
				"");
	}

	public static void setLastNetId(Context paramContext, String paramString)
	{
		PrefsHelper.putString(paramContext,
				"pref_theme_last_net_id", paramString);
	}

	public static void setCloudLastVersionCode(Context paramContext,
			int paramInt)
	{
		PrefsHelper.putInt(paramContext,
				"pref_cloud_theme_last_versionCode", paramInt);
	}

	public static int getCloudLastVersionCode(Context paramContext)
	{
		return PrefsHelper.getInt(paramContext,
				"pref_cloud_theme_last_versionCode", 0);
	}

	public static long getLastRequestTime(Context paramContext)
	{
		return PrefsHelper.getLong(paramContext,
				"pref_theme_time_last_request", 0L);
	}

	public static void setLastRequestTime(Context paramContext, long paramLong)
	{
		PrefsHelper.putLong(paramContext,
				"pref_theme_time_last_request", paramLong);
	}

	public static long getRequestTimeSpan(Context paramContext)
	{
		return PrefsHelper
				.getLong(paramContext, "pref_theme_time_span_request", 86400000L);
	}
}
