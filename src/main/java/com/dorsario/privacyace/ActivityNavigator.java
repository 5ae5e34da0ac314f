/*
 * Static helpers that open the app's screens from a calling Activity, each building an explicit
 * Intent and starting it from that Activity. Wallpaper details are started for a result with
 * request code 1000, so the caller's onActivityResult sees that code; the other screens are
 * started without a result.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.privacyace.activity.AboutActivity;
import com.dorsario.privacyace.activity.PersonnateGuideActivity;
import com.dorsario.privacyace.activity.ProtectLogPhotoShow;
import com.dorsario.privacyace.activity.ThemeListActivity;
import com.dorsario.privacyace.activity.WallPaperDetailsActivity;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.component.feedback.FeedbackActivity;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.WallpaperHolder;

public class ActivityNavigator {

	public static void openThemeList(Activity activity) {
		Intent intent = new Intent(activity, ThemeListActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Passes only the wallpaper id under WallpaperCurrentId, and reports the id through StatLogger
	 * after the activity has been started.
	 */
	public static void openWallpaperById(Activity activity, String wallpaperId) {
		Intent i = new Intent(activity, WallPaperDetailsActivity.class);
		i.putExtra("WallpaperCurrentId", wallpaperId);
		activity.startActivityForResult(i, 1000);
		StatLogger.sendStatQ2(wallpaperId);
	}

	public static void openWallpaperHolder(Activity activity, WallpaperHolder wallpaperHolder) {
		Intent i = new Intent(activity, WallPaperDetailsActivity.class);
		i.putExtra("WallpaperHolder", wallpaperHolder);
		// The extra_src value tells the details screen where it was opened from: a
		// ThemeListActivity caller sends the list source, and any other caller sends the online
		// source.
		if (activity instanceof ThemeListActivity) {
			i.putExtra("extra_src", "extra_src_wallpapers_list");
		} else {
			i.putExtra("extra_src", "extra_src_wallpaper_online");
		}
		activity.startActivityForResult(i, 1000);
	}

	public static void openPersonnateGuide(Activity activity) {
		Intent intent = new Intent(activity, PersonnateGuideActivity.class);
		activity.startActivity(intent);
	}

	public static void openProtectLogPhoto(Activity activity, ProtectedLogItemInfo pkgInfo) {
		Intent intent = new Intent(activity, ProtectLogPhotoShow.class);
		intent.putExtra("protect_log_package_info", pkgInfo);
		activity.startActivity(intent);
	}

	public static void openAppSettings(Activity activity) {
		Intent settings = new Intent(activity, AppSettingsPreferences.class);
		activity.startActivity(settings);
	}

	/**
	 * Leaves building the Intent to FeedbackActivity.start.
	 */
	public static void openFeedback(Activity activity) {
		FeedbackActivity.start(activity);
	}

	public static void openAbout(Activity activity) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}
}
