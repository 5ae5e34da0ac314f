/*
 * Holds the ad configuration JSON as a process-wide singleton, loaded from shared preferences and
 * turned into a PlacementConfig for the active section. getInstance reloads the stored copy when
 * more than two hours have passed and the stored save time is newer. loadPlacementConfig starts an
 * OnlineConfigFetcher once two hours have passed since the last fetch time and the network is up.
 * The static option readers resolve keys under a placement, trying a wifi or apn branch before the
 * plain path, and the freeze helpers store back-off state per placement.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.app.HttpClient2;
import com.dormetix.app.NetworkUtils;
import com.dormetix.app.PackageUtils;

public class OnlineConfig {

    /**
     * The seven %s slots are filled in requestConfig in this order: pid, version code, channel,
     * three package install flags as 1 or 0, and uid; the country is fixed from the default locale
     * when the class loads.
     */
    static final String CONFIG_URL_FORMAT = "https://cfg.adconfig.example/json"
            + "?filename=applockadsconfig&pid=%s&versioncode=%s&channel=%s"
            + "&gp=%s&gs=%s&fb=%s&uid=%s"
            + "&sdkver=1" + "&country=" + Locale.getDefault();

    /**
     * Chosen once, at class load, as the top-level key of the stored JSON that holds the placement
     * data.
     */
    static final String SECTION_KEY = AdSettings.useAdSection() ? "ad" : "ad_i";

    private static OnlineConfig instance = null;

    private Random random;
    PlacementConfig placementConfig;
    private final boolean enabled = true;
    /**
     * Milliseconds of the last known save of the config; compared against 7200000, two hours, for
     * both reload and fetch.
     */
    long lastFetchTime;
    /**
     * Set before a fetch is started so that repeated calls do not start a second fetcher; this
     * class never clears it.
     */
    boolean fetching = false;

    JSONObject config;

    private OnlineConfig(Context context) {
        super();
        random = new Random(System.currentTimeMillis());
        lastFetchTime = SharedPrefsUtil.getLong4(context, "hadcfg", "pref_online_config_time", 0);
        config = loadLocalConfig(context);
    }

    public static OnlineConfig getInstance(Context context) {
        if (instance == null) {
            instance = new OnlineConfig(context);
        }
        instance.refreshIfStale(context);
        return instance;
    }

    public static PlacementConfig getPlacementConfig(Context context) {
        return getInstance(context).loadPlacementConfig(context);
    }

    private synchronized void refreshIfStale(Context context) {
        // Reloads only when the stored time is newer than the one held, and drops placementConfig
        // so loadPlacementConfig rebuilds it from the new JSON.
        if (System.currentTimeMillis() - lastFetchTime > 7200000L) {
            long prefTime = SharedPrefsUtil.getLong4(context, "hadcfg", "pref_online_config_time", 0);
            if (prefTime > lastFetchTime) {
                lastFetchTime = prefTime;
                config = loadLocalConfig(context);
                placementConfig = null;
            }
        }
    }

    private JSONObject loadLocalConfig(Context context) {
        JSONObject object = null;
        try {
            String localConfig = SharedPrefsUtil.getString4(context, "hadcfg", "pref_online_config", "");
            if (AdSettings.isDebug()) {
                Log.d("Launcher.OnlineConfig", "fetch local data:" + localConfig);
            }
            // Any read or parse failure falls to the empty object below, so this method never
            // returns null.
            object = new JSONObject(localConfig);
        } catch (Exception e) {
            object = new JSONObject();
        }
        return object;
    }

    public void expireConfig(Context context) {
        // Backdating by exactly two hours makes the >= test in fetchIfDue pass on the next
        // loadPlacementConfig, and storing the same time leaves refreshIfStale nothing newer to
        // reload.
        lastFetchTime = System.currentTimeMillis() - 7200000L;
        SharedPrefsUtil.putLong(context, "hadcfg", "pref_online_config_time", lastFetchTime);
    }

    /**
     * Builds the PlacementConfig lazily from the section node, using an empty object when it is
     * absent, and reuses it until refreshIfStale clears it; each call also checks whether a fetch
     * is due.
     */
    public synchronized PlacementConfig loadPlacementConfig(Context context) {
        if (placementConfig == null) {
            JSONObject jsonConfig = config.optJSONObject(SECTION_KEY);
            if (jsonConfig == null) {
                jsonConfig = new JSONObject();
            }
            placementConfig = new PlacementConfig(context, jsonConfig, random);
        }
        fetchIfDue(context);
        return placementConfig;
    }

    private void fetchIfDue(Context context) {
        if (!fetching && NetworkUtils.isNetworkAvailable(context)) {
            if (System.currentTimeMillis() - lastFetchTime >= 7200000L) {
                fetching = true;
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "fetch config now");
                }
                new OnlineConfigFetcher(this, context).start();
            }
        }
    }

    /**
     * Returns the parsed response, or null on status 304, an empty body or invalid JSON;
     * outCached, when given with room, reports whether the answer was 304.
     */
    JSONObject requestConfig(Context context, String urlFormat, String currentHash,
            boolean[] outCached) {
        HttpClient2 hc2 = new HttpClient2(context);
        String url = String.format(
                urlFormat,
                AdSettings.getPid(),
                PackageUtils.getVersionCode(context, context.getPackageName()),
                AdSettings.getChannel(),
                PackageUtils.isInstalled(context, "com.android.vending") ? 1 : 0,
                PackageUtils.isInstalled(context, "com.google.android.gms") ? 1 : 0,
                PackageUtils.isInstalled(context, "com.facebook.katana") ? 1 : 0,
                AdSettings.getUid());
        // The current hash goes along so that a 304 answer takes the branch below and the local
        // config is kept.
        if (!TextUtils.isEmpty(currentHash)) {
            url += "&hash=" + currentHash;
        }
        if (AdSettings.isDebug()) {
            Log.d("Launcher.OnlineConfig", "fetch url:" + url);
        }
        // request reports the HTTP status through this one-slot array.
        int[] statusCodes = new int[1];
        String fetchResult = hc2.request(url, null, statusCodes);
        if (outCached != null && outCached.length > 0) {
            outCached[0] = statusCodes[0] == 304; // Not modified, cached.
        }
        if (statusCodes[0] == 304) {
            if (AdSettings.isDebug()) {
                Log.d("Launcher.OnlineConfig",
                        "fetch online config with status 304. So we remain local config");
            }
        } else {
            if (!TextUtils.isEmpty(fetchResult)) {
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "fetch result:" + fetchResult + " with url " + url);
                }
                try {
                    JSONObject result = new JSONObject(fetchResult);
                    return result;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Each getter below asks findNode for the object that directly holds the option and reads it
     * there, falling back to defValue when no such object exists or the value is missing.
     */
    static String getStringOption(JSONObject cfg, boolean network, String placement,
            String option, String defValue) {
        JSONObject current = findNode(cfg, network, placement, option);
        return current != null ? current.optString(option, defValue) : defValue;
    }

    static JSONArray getArrayOption(JSONObject cfg, boolean network, String placement,
            String option, JSONArray defValue) {
        JSONObject current = findNode(cfg, network, placement, option);
        JSONArray array;
        if (current != null) {
            array = current.optJSONArray(option);
            return array == null ? defValue : array;
        } else {
            return defValue;
        }
    }

    static long getLongOption(JSONObject cfg, boolean network, String placement, String option,
            long defValue) {
        JSONObject current = findNode(cfg, network, placement, option);
        return current != null ? current.optLong(option, defValue) : defValue;
    }

    static boolean getBooleanOption(JSONObject cfg, boolean network, String placement,
            String option, boolean defValue) {
        JSONObject current = findNode(cfg, network, placement, option);
        return current != null ? current.optBoolean(option, defValue) : defValue;
    }

    /**
     * Reads option one level under objOption, for example global, then ttl, then the placement
     * key.
     */
    static long getLongOptionAt(JSONObject cfg, boolean network, String placement,
            String objOption, String option, long defValue) {
        JSONObject current = findNode(cfg, network, placement, objOption, option);
        return current != null ? current.optLong(option, defValue) : defValue;
    }

    /**
     * With network set, first tries placement, then wifi or apn by the current connection, then
     * the paths; if that fails, retries without the network level. Example: for
     * {"main":{"wifi":{"delay":5},"delay":10}}, delay under main reads 5 on wifi and 10 otherwise.
     */
    static JSONObject findNode(JSONObject sectionNode, boolean network, String placement,
            String... paths) {
        JSONObject current;
        if (network) {
            current = walkPath(sectionNode,
                    mergePaths(paths, placement,
                            NetworkUtils.isWifi(AdSettings.getHost().getContext()) ? "wifi" : "apn"));
            if (current != null) {
                return current;
            }
        }
        return walkPath(sectionNode, mergePaths(paths, placement));
    }

    /**
     * Puts extra in front of start, so the placement and network keys lead the path; a null side
     * returns the other array unchanged.
     */
    private static String[] mergePaths(String[] start, String... extra) {
        if (start == null) {
            return extra;
        }
        if (extra == null) {
            return start;
        }
        String[] result = new String[start.length + extra.length];
        System.arraycopy(extra, 0, result, 0, extra.length);
        System.arraycopy(start, 0, result, extra.length, start.length);
        return result;
    }

    /**
     * Returns the object holding the last key, or null when a key on the way is missing or a value
     * on the way is not an object, so findNode can fall back to the path without the network level.
     */
    private static JSONObject walkPath(JSONObject from, String... paths) {
        JSONObject current = null;
        if (from == null) {
            return current;
        }
        // current trails one step behind from, so after the last key it is the object holding that
        // key even when the key's value is not an object; an empty path returns null.
        for (String path : paths) {
            if (from == null || !from.has(path)) {
                return null;
            }
            JSONObject next = null;
            Object json = from.opt(path);
            if (json instanceof JSONObject) {
                next = (JSONObject) json;
            }
            current = from;
            from = next;
        }
        return current;
    }

    /**
     * Freeze start time and duration, stored per placement.
     */
    static final long getFreeTimestamp(Context context, String placement) {
        return SharedPrefsUtil.getLong4(context, "hadcfg", "freet-" + placement, 0);
    }

    static final void setFreeTimestamp(Context context, String placement, long timestamp) {
        SharedPrefsUtil.putLong(context, "hadcfg", "freet-" + placement, timestamp);
    }

    static final long getFreeDuration(Context context, String placement) {
        return SharedPrefsUtil.getLong4(context, "hadcfg", "freed-" + placement, 0);
    }

    static final void setFreeDuration(Context context, String placement, long duration) {
        SharedPrefsUtil.putLong(context, "hadcfg", "freed-" + placement, duration);
    }
}
