package com.dormetix.ad.loader;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;
import com.dormetix.app.DeviceUtils;
import com.dormetix.app.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Settings of the ad SDK, given once by init, plus named values the host app may set with
 * setConfig: "app_key", "token", "uid", and durations in seconds per source ("cache_fb",
 * "expire_an", "ad_expire_fb"...) or "check_delay".
 */
public class AdSettings {

    private static final AdSettings instance = new AdSettings();
    private static final Map<String, String> config = new HashMap<String, String>();

    private static Context appContext;
    private static boolean debug;
    private static boolean fbEnabled;
    private static String appId;
    private static String channel;
    private static AdConfigProvider host;

    private AdSettings() {
    }

    public static AdSettings getInstance() {
        return instance;
    }

    /**
     * Facebook ads are used only when the Facebook app is installed.
     */
    public static void init(Context context, boolean debugMode, String id, String channelId, AdConfigProvider provider) {
        appContext = context.getApplicationContext();
        debug = debugMode;
        appId = id;
        channel = channelId;
        host = provider;
        fbEnabled = PackageUtils.isInstalled(appContext, "com.facebook.katana");
    }

    public static void setConfig(String key, String value) {
        synchronized (config) {
            config.put(key, value);
        }
    }

    public static void setPromoAdFactory(AdLoaderFactory factory) {
        AdFactory.setListener(factory);
    }

    public static AdConfigProvider getHost() {
        return host;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isTestMode() {
        return debug;
    }

    public static boolean isFbEnabled() {
        return fbEnabled;
    }

    /**
     * Release builds read the "ad" section of the online config, debug builds "ad_i".
     */
    public static boolean useAdSection() {
        return !debug;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPid() {
        return appId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppKey() {
        return getConfig("app_key");
    }

    public static String getToken() {
        String token = getConfig("token");
        return token == null ? "" : token;
    }

    /**
     * The "uid" config value, or else the install id.
     */
    public static String getUid() {
        String uid = getConfig("uid");
        return TextUtils.isEmpty(uid) ? getInstallId() : uid;
    }

    public static String getUserId() {
        return getUid();
    }

    /**
     * A random id made on first use and kept in the "hadcfg" preferences.
     */
    public static synchronized String getInstallId() {
        String id = SharedPrefsUtil.getString4(appContext, "hadcfg", "install_id", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SharedPrefsUtil.putString(appContext, "hadcfg", "install_id", id);
        }
        return id;
    }

    public static String getDeviceId() {
        return DeviceUtils.getAndroidId(appContext);
    }

    /**
     * The SIM operator code (MCC and MNC), "" without a SIM.
     */
    public static String getSimInfo() {
        TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * How long a loaded ad of the source may be cached: 30 minutes unless set.
     */
    public static long getCacheDuration(String source) {
        return getSeconds("cache_" + source, 30 * 60) * 1000;
    }

    /**
     * How long an affiliate ad of the source stays valid: one hour unless set.
     */
    public static long getExpireTime(String source) {
        return getSeconds("expire_" + source, 60 * 60) * 1000;
    }

    /**
     * How long a globally preloaded ad of the source is kept: one hour unless set.
     */
    public static long getAdExpireTime(String source) {
        return getSeconds("ad_expire_" + source, 60 * 60) * 1000;
    }

    /**
     * Added to each preload check: one minute unless set.
     */
    public static long getCheckDelay() {
        return getSeconds("check_delay", 60) * 1000;
    }

    private static String getConfig(String key) {
        synchronized (config) {
            return config.get(key);
        }
    }

    private static long getSeconds(String key, long defValue) {
        try {
            String value = getConfig(key);
            return TextUtils.isEmpty(value) ? defValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * The network's key for an ad of the source on the placement, from the online config.
     */
    public String getPlacementId(String source, String placement) {
        return host.applySource(source, placement);
    }

    public String getStatsKey(String placement) {
        return host.normalizeKey(placement);
    }

    /**
     * The Facebook key Mobvista mediates through for the placement.
     */
    public String getFacebookPlacementId(String placement, String unitId) {
        return host.resolveKey(placement, unitId);
    }

    /**
     * How many ads a multi-ad template asks for; 0 or less asks for none.
     */
    public int getMultiTemplateCount(String placement) {
        return host.getRatio(placement);
    }

    /**
     * A failed source is frozen for a while by the placement's freeze config.
     */
    public void reportLoadFailed(Context context, String key, int code, String msg) {
        host.freezeAd(context, key, code, msg);
    }

    public void reportLoadSuccess(Context context, String key) {
        host.unfreezeAd(context, key);
    }
}
