package com.dormetix.ad.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dormetix.app.AppLog;
import com.dormetix.app.DeviceUtils;
import com.dormetix.app.PackageUtils;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

public class AdUtils {

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    /**
     * The advertising id from Google Play services, looked up by reflection so the SDK runs
     * without it. Null when the services are missing or refuse; must not run on the main thread.
     */
    public static String getGaid(Context context) {
        try {
            Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getInfo = client.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getInfo.invoke(null, context);
            return info == null ? null : (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Language and country, e.g. "en_US".
     */
    public static String getLocale(Context context) {
        return Locale.getDefault().toString();
    }

    public static int getMinScreenSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int getMaxScreenSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /**
     * The mobile country code: the first three digits of the network operator, "" without one.
     */
    public static String getNetworkOperator3(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null || operator.length() < 3 ? "" : operator.substring(0, 3);
    }

    public static int getSdkVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context, String packageName) {
        return PackageUtils.getVersionCode(context, packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isInstalled(context, packageName);
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static void openUrlInBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.log("Acme.ad.AdUtils", "no activity for " + url, e);
        }
    }

    /**
     * Fills the macros an ad server puts into its urls: {placement}, {androidid}, {gaid}, {pkg} and
     * {timestamp}, each url-encoded. Null stays null.
     */
    public static String replaceMacros(Context context, String url, String placement) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String result = url.replace("{placement}", encode(placement))
                .replace("{androidid}", encode(getAndroidId(context)))
                .replace("{pkg}", encode(context.getPackageName()))
                .replace("{timestamp}", String.valueOf(System.currentTimeMillis()));
        if (result.contains("{gaid}")) {
            result = result.replace("{gaid}", encode(getGaid(context)));
        }
        return result;
    }

    private static String encode(String value) {
        return value == null ? "" : urlEncode(value);
    }
}
