package com.dorsario.privacyace.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Package manager look-ups for installed apps, and intents that open the store, a web page or
 * an apk install.
 */
public class AppInfoUtil {

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Empty when the package is not installed.
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version a fresh install starts from: the package's version name.
     */
    public static String buildInfo(Context context, String packageName) {
        return getVersionName(context, packageName);
    }

    /**
     * When the package was first installed, or 0 when it is not installed.
     */
    public static long getInstallTime(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.firstInstallTime;
    }

    public static long getFirstInstallTime(Context context) {
        return getInstallTime(context, context.getPackageName());
    }

    /**
     * Stats are off in debuggable builds.
     */
    public static boolean isStatsDisabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static CharSequence getLabel(PackageManager pm, ActivityInfo info) {
        CharSequence label = info.loadLabel(pm);
        return label == null ? info.name : label;
    }

    /**
     * The application's label, or the package name when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return packageName;
        }
    }

    public static CharSequence getAppLabel(Context context, String packageName) {
        return getAppName(context, packageName);
    }

    /**
     * Null when the package is not installed.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The activity's icon; the application's icon when the activity is not found. Always a
     * BitmapDrawable (or null): any other drawable, such as an adaptive icon, is drawn into a bitmap.
     */
    public static Drawable getActivityIcon(Context context, String packageName, String activityName) {
        Drawable icon;
        try {
            icon = context.getPackageManager().getActivityIcon(new ComponentName(packageName, activityName));
        } catch (Exception e) {
            icon = getAppIcon(context, packageName);
        }
        if (icon == null || icon instanceof BitmapDrawable) {
            return icon;
        }
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int width = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : size;
        int height = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : size;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, width, height);
        icon.draw(new Canvas(bitmap));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Package names of the activities that handle the intent, each once.
     */
    public static List<String> getPackagesForIntent(Context context, Intent intent) {
        List<String> packages = new ArrayList<String>();
        for (ResolveInfo ri : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (!packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        return packages;
    }

    /**
     * Opens the package's page in the Play Store app. False when that app is missing.
     */
    public static boolean openInMarket(Context context, String packageName, String referrer) {
        String uri = "market://details?id=" + packageName;
        if (!TextUtils.isEmpty(referrer)) {
            uri += "&referrer=" + Uri.encode(referrer);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        start(context, intent);
        return true;
    }

    /**
     * The store page of this app: in the Play Store app, or else on the web.
     */
    public static void openStorePage(Activity activity) {
        if (!openInMarket(activity, activity.getPackageName(), null)) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    /**
     * Updates come from the store, so checking for one opens this app's store page.
     */
    public static void checkForUpdate(Activity activity) {
        openStorePage(activity);
    }

    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }
    }

    public static void installApk(Context context, File apk) {
        start(context, installIntent(apk));
    }

    /**
     * The activity gets the installer's result under requestCode.
     */
    public static void installApk(Activity activity, File apk, Integer requestCode) {
        activity.startActivityForResult(installIntent(apk), requestCode);
    }

    private static Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
