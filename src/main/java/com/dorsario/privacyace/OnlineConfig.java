/*
 * Holds one process-wide JSON config, seeded from shared preferences, and hands out an AdConfig
 * built from its "ad" section. A getAdConfig call may start a background refresh, at most once per
 * 24 hours and only while connected. The refresh stores the response under "ad", persists it, and
 * drops the cached AdConfig so the next call rebuilds it. A separate daily fetch copies two lock
 * flags into AppPrefs. Static helpers walk key paths through the JSON, trying the current
 * connection's branch first.
 */
package com.dorsario.privacyace;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.base.util.locale.CountryResolver;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.component.apps.PackageChecker;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.dorsario.privacyace.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfig {
    private static OnlineConfig instance = null;
    private final boolean enabled = true;

    /**
     * Time of the last refresh attempt, persisted under pref_online_config_time so the 24-hour
     * limit survives restarts.
     */
    private long lastFetchTime;
    JSONObject config;
    AdConfig adConfig;
    /**
     * Set while a refresh thread runs so refreshIfStale starts no second one; the thread clears it
     * when it ends.
     */
    boolean fetching = false;

    private OnlineConfig(Context context){
        lastFetchTime = PrefsHelper.getLong(context, "pref_online_config_time", 0);
        String cfg = PrefsHelper.getString(context, "pref_online_config", "");
        try {
            // Stored text that is not valid JSON leaves the config as an empty object.
            config = new JSONObject(cfg);
        } catch (JSONException e) {
            config = new JSONObject();
        }
    }


    public static OnlineConfig getInstance(Context ctx) {
        if (instance == null) {
            instance = new OnlineConfig(ctx);
        }
        return instance;
    }


    public static AdConfig loadAdConfig(Context context){
        return OnlineConfig.getInstance(context).getAdConfig(context);
    }
    public static void fetchIfExpired(Context context){
        long l = PrefsHelper.getLong(context, "pref_key_last_get_remote_config_time", 0);
        // The timestamp is written only after a successful parse in fetchRemoteConfig, so an empty
        // or unparsable response is retried on the next call.
        if(TimeUtils.isTimedOut(l, 86400000L)) {
            fetchRemoteConfig(context);
        }
    }

    public static void fetchRemoteConfig(final Context context){
        Thread getThread = new Thread() {
            @Override
            public void run() {
                int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());


                String requestUrl = String.format("http://cfg.appconfig.example/json?pid=801002&filename=applockglobalconfig&channel=%s&versioncode=%s&country=%s",
                        ChannelConfig.getChannelId(context), versionCode, CountryResolver.getCountryCode(context));
                HttpClientUtil client = new HttpClientUtil(context);

                // An empty or null response skips everything, keeping the previous flags and
                // timestamp.
                String post = client.get(requestUrl, null);
                JSONObject jsonParam = null;
                if (!TextUtils.isEmpty(post)) {
                    try {
                        jsonParam = new JSONObject(post);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try{
                    Log.d("Privacyace.OnlineConfig","returnjson "+jsonParam.toString());
                        boolean cv_lockappwhensceenlock = false;
                        boolean cv_screenlock = false;
                        // Each flag defaults to false when absent or unreadable, and that default
                        // is still written to AppPrefs below.
                        try {
                            cv_lockappwhensceenlock = jsonParam.optBoolean("lockappwhensceenlock",false);
                            cv_screenlock = jsonParam.optBoolean("screenlock",false);

                        }
                        catch(Exception e){
                            // do nothing
                        }

                        AppPrefs.setRemoteLockAppWhenScreenOff(context, cv_lockappwhensceenlock);

            
                        AppPrefs.setRemoteScreenLock(context, cv_screenlock);

                        PrefsHelper.putLong(context, "pref_key_last_get_remote_config_time", System.currentTimeMillis());
                    } catch (Exception e) {

                    }
                }
            }
        };
        getThread.start();
    }
    public AdConfig getAdConfig(Context context ){
        // Built once and reused until a refresh nulls it; a missing "ad" object gives an AdConfig
        // over an empty object.
        if(adConfig == null){
            JSONObject adObject = config.optJSONObject("ad");
            if(adObject == null){
                adObject = new JSONObject();
            }
            adConfig = new AdConfig(context, adObject);
        }
        refreshIfStale(context);
        return adConfig;
    }

    private void refreshIfStale(final Context context) {
        // With no connection, or a refresh already running, lastFetchTime stays unchanged, so the
        // check repeats on the next call.
        if (fetching || !NetworkUtil2.isAnyNetworkConnected(context)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastFetchTime < 86400000L){
            return;
        }
        fetching = true;
        // The time is recorded before the request, so an empty or failed response still blocks
        // another attempt for 24 hours.
        lastFetchTime = now;

        PrefsHelper.putLong(context, "pref_online_config_time", lastFetchTime);

        Thread thread = new Thread() {
            @Override
            public void run() {
                String request = "http://i.adconfig.example/adscfg?a=%s&v=%s&s=%s&gp=%s&gs=%s&fb=%s";
                // The query carries the product id, version code and channel id, plus three 1 or 0
                // flags for installed packages.
                String url = String.format(request, ChannelConfig.getProductId(context),
                        AppInfoUtil.getVersionCode(context, context.getPackageName()),
                        ChannelConfig.getChannelId(context),
                        PackageChecker.isAppInstalled(context, "com.android.vending")?1:0,
                        PackageChecker.isAppInstalled(context, "com.google.android.gms")?1:0,
                        PackageChecker.isFacebookInstalled(context)? 1 : 0
                        );
                HttpClientUtil client = new HttpClientUtil(context);

                String result = client.get(url, null);
                if (!TextUtils.isEmpty(result)){
                    JSONObject conf = new JSONObject();
                    try {
                        // A body that is not a JSON object leaves conf empty, and an empty conf is
                        // not written to preferences.
                        conf.put("ad", new JSONObject(result));
                    } catch (Exception ignored) {
                    }
                    if (conf.length() > 0) {
                        PrefsHelper.putString(context, "pref_online_config", conf.toString());
                    }
                    // Replacing config and nulling adConfig makes the next getAdConfig rebuild
                    // from the new data.
                    synchronized (OnlineConfig.class) {
                        config = conf;
                        adConfig = null;
                    }
                }
                fetching = false;
            }
        };
        thread.start();
    }
    /**
     * Reads key, then wifi or apn, then type, falling back to key then type. getFbKey("banner") on
     * wifi reads config.banner.wifi.fbkey, else config.banner.fbkey, else defaultVal.
     */
    static String getStringValue(JSONObject config, String key, String type, String defaultVal){
        return getStringFromConfig(config, true, key, type, defaultVal);
    }

    static int getIntValue(JSONObject config, String key, String type, int defaultVal){
        return getIntFromConfig(config, true, key, type, defaultVal);
    }

    private static String getStringFromConfig(JSONObject config,boolean isAneoMerged, String key, String type, String defaultVal) {
        JSONObject object = resolveForNetwork(config, isAneoMerged, key, type);
        return object != null ? object.optString(type, defaultVal) : defaultVal;
    }

    private static int getIntFromConfig(JSONObject config,boolean isAneoMerged, String key, String type, int defaultVal) {
        JSONObject object = resolveForNetwork(config, isAneoMerged, key, type);
        return object != null ? object.optInt(type, defaultVal) : defaultVal;
    }
    // Returns the object that holds the last key of the path, or null if any key is missing.
    private static JSONObject resolvePath(JSONObject root, String... path) {
        JSONObject result = null;
        if (root != null) {
            JSONObject jsonObject = null;
            int i = 0;
            // For path [a,b,c] over {a:{b:{c:5}}}, root steps to a's object, then b's object, and
            // the method returns {c:5}. Only intermediate values must be objects. A non-object
            // midway makes root null, so the next key returns null, and an empty path also returns
            // null.
            while (i < path.length) {
                if (root != null && root.has(path[i])) {
                    Object obj = root.opt(path[i]);
                    jsonObject = root;
                    root = obj instanceof JSONObject ? (JSONObject) obj : null;
                } else {
                    return result;
                }
                i++;
            }
            result = jsonObject;
        }
        return result;
    }
    static JSONObject resolveForNetwork(JSONObject root, boolean isAneoMerged, String key, String... type) {
        JSONObject result = null;
        if (isAneoMerged) {
            // The connection branch goes after key and before type. With key "banner" and type
            // "fbkey", the first try is banner, wifi (or apn), fbkey; then banner, fbkey.
            result = resolvePath(root, concatPaths(type, key, NetworkUtil2.isWifiConnected(App.getInstance()) ? "wifi" : "apn"));
        }
        return result != null ? result : resolvePath(root, concatPaths(type, key));
    }
    // Puts the given prefix keys in front of the path.
    private static String[] concatPaths(String[] type, String... key) {
        // Returns key followed by type. A null type returns key unchanged and a null key returns
        // type; type [percent] with key [x, wifi] gives [x, wifi, percent].
        String[] rels = null;
        if (type != null) {
            if (key == null) {
                key = type;
            } else {
                rels = new String[(key.length + type.length)];
                System.arraycopy(key, 0, rels, 0, key.length);
                System.arraycopy(type, 0, rels, key.length, type.length);
                key = rels;
            }
        }
        return key;
    }
}
