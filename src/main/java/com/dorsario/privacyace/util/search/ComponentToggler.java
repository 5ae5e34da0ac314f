package com.dorsario.privacyace.util.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;

import com.dorsario.privacyace.App;

import java.util.Locale;

/**
 * Shortcut, size and locale helpers, plus the search-key parts that AppBlacklistFetcher.buildKey
 * joins. Those parts are not kept in code: they are read from the application's manifest
 * meta-data ("search.key.prefix", "search.key.seed", "search.key.count", "search.key.enabled"),
 * and are empty, 0 or false when the build supplies none.
 */
public class ComponentToggler {

    /**
     * Asks the launcher to pin a shortcut that opens the given component.
     */
    public static void createShortcut(Activity activity, ComponentName component, int labelResId, int iconRes) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.setComponent(component);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String label = activity.getString(labelResId);
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(activity, component.getClassName())
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(activity, iconRes))
                .setIntent(launch)
                .build();
        ShortcutManagerCompat.requestPinShortcut(activity, info, null);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getPrefix() {
        return metaData().getString("search.key.prefix", "");
    }

    public static String getSeed() {
        return metaData().getString("search.key.seed", "");
    }

    public static int getCount() {
        return metaData().getInt("search.key.count", 0);
    }

    public static boolean isEnabled() {
        return metaData().getBoolean("search.key.enabled", false);
    }

    public static Bundle metaData() {
        try {
            Context context = App.getInstance();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
        }
        return new Bundle();
    }
}
