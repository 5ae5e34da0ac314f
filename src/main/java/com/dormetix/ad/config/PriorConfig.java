/*
 * Limits how often a prior ad, identified by a configured key, may be shown, using counters kept
 * in shared preferences. Each static entry point rebuilds an instance from the current
 * PlacementConfig, and the constructor wipes all counters whenever the configured key differs from
 * the stored pr_key. canShow applies the limits, onShow and onClick bump the counters, and
 * getPriority hands back the stored key after macro replacement.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import org.json.JSONObject;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.util.AdUtils;
import com.dormetix.app.PackageUtils;

public class PriorConfig {

    private int maxShows;
    private int maxDailyShows;
    private int maxClicks;
    private long gapMillis;
    private String key;
    private String packageName;

    public PriorConfig(Context context, JSONObject obj) {
        if (obj != null) {
            key = obj.optString("key", null);
            // gap arrives in seconds; click_max defaults to 1 while the other limits default to 0,
            // which blocks showing.
            gapMillis = obj.optLong("gap", 0) * 1000;
            maxShows = obj.optInt("show_max", 0);
            maxDailyShows = obj.optInt("show_max_daily", 0);
            maxClicks = obj.optInt("click_max", 1);
            packageName = obj.optString("package_name", null);
            String lastKey = SharedPrefsUtil.getString4(context, "hadcfg", "pr_key", null);
            // A null key never equals the stored one, so an absent key resets the counters on
            // every construction.
            if (key == null || !key.equals(lastKey)) {
                saveKey(context, key);
            }
        } else {
            saveKey(context, null);
        }
    }

    private boolean shouldShow(Context context) {
        // An installed target package blocks showing outright.
        if (!TextUtils.isEmpty(packageName) && PackageUtils.isInstalled(context, packageName)) {
            return false;
        }
        // All four limits must be non-zero along with a non-empty key; a zero in any of them means
        // no showing.
        if (!TextUtils.isEmpty(key) && gapMillis != 0 && maxShows != 0 && maxClicks != 0
                && maxDailyShows != 0) {
            int clicks = SharedPrefsUtil.getInt4(context, "hadcfg", "pr_c_c", 0);
            if (clicks >= maxClicks) {
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "prior not shown for reach click count");
                }
                return false;
            }
            int totals = SharedPrefsUtil.getInt4(context, "hadcfg", "pr_s_c", 0);
            if (totals >= maxShows) {
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "prior not shown for reach shown count");
                }
                return false;
            }
            long lastTime = SharedPrefsUtil.getLong4(context, "hadcfg", "pr_t", 0);
            long nowTime = System.currentTimeMillis();
            // Example: with a gap of 60 seconds, a show 30 seconds ago blocks; a stored time later
            // than now does not block.
            if (lastTime < nowTime && nowTime - lastTime < gapMillis) {
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "prior not shown for still in gap");
                }
                return false;
            }

            int nowDay = getTodayYearDay();
            // The daily cap applies only when the stored day is today's day of year; a different
            // day lets the show through and the count restarts at the next recordShow.
            if (maxDailyShows == 0
                    || (SharedPrefsUtil.getInt4(context, "hadcfg", "pr_d", 0) == nowDay && SharedPrefsUtil.getInt4(
                            context, "hadcfg", "pr_sd_c", 0) >= maxDailyShows)) {
                if (AdSettings.isDebug()) {
                    Log.d("Launcher.OnlineConfig", "prior not shown for daily shown count");
                }
                return false;
            }
            return true;
        } else {
            if (AdSettings.isDebug()) {
                Log.d("Launcher.OnlineConfig", "prior not shown for config empty");
            }
            return false;
        }
    }

    /**
     * Counts only when the given string equals the stored pr_key; the static onClick passes the
     * placement here.
     */
    private void recordClick(Context context, String key) {
        if (isKeyCurrent(context, key)) {
            SharedPrefsUtil.putInt(context, "hadcfg", "pr_c_c", 1 + SharedPrefsUtil.getInt4(
                            context, "hadcfg", "pr_c_c", 0));
        }
    }

    private void recordShow(Context context, String key) {
        if (isKeyCurrent(context, key)) {
            SharedPrefsUtil.putLong(context, "hadcfg", "pr_t", System.currentTimeMillis());
            SharedPrefsUtil.putInt(context, "hadcfg", "pr_s_c", 1 + SharedPrefsUtil.getInt4(
                            context, "hadcfg", "pr_s_c", 0));
            // On a new day the daily count restarts at 1 and the day is stored; on the same day it
            // increments.
            int savedDay = SharedPrefsUtil.getInt4(context, "hadcfg", "pr_d", 0);
            int nowDay = getTodayYearDay();
            if (nowDay == savedDay) {
                SharedPrefsUtil.putInt(context, "hadcfg", "pr_sd_c", 1 + SharedPrefsUtil.getInt4(
                                context, "hadcfg", "pr_sd_c", 0));
            } else {
                SharedPrefsUtil.putInt(context, "hadcfg", "pr_sd_c", 1);
                SharedPrefsUtil.putInt(context, "hadcfg", "pr_d", nowDay);
            }
        }
    }

    private String readPriorityConfig(Context context) {
        String config = SharedPrefsUtil.getString4(context, "hadcfg", "pr_key", "");
        // Returns the stored key after AdUtils.replaceMacros with the "priority" argument, or null
        // when nothing is stored.
        return !TextUtils.isEmpty(config) ? AdUtils.replaceMacros(context, config, "priority")
                : null;
    }

    /**
     * Writes the new key and zeroes the daily, time, total and click counters together, so counts
     * from one key do not carry into the next.
     */
    private void saveKey(Context context, String key) {
        SharedPrefsUtil.putString(context, "hadcfg", "pr_key", key);
        SharedPrefsUtil.putInt(context, "hadcfg", "pr_sd_c", 0);
        SharedPrefsUtil.putInt(context, "hadcfg", "pr_d", 0);
        SharedPrefsUtil.putLong(context, "hadcfg", "pr_t", 0L);
        SharedPrefsUtil.putInt(context, "hadcfg", "pr_s_c", 0);
        SharedPrefsUtil.putInt(context, "hadcfg", "pr_c_c", 0);
    }

    private boolean isKeyCurrent(Context context, String key) {
        return key != null
                && (key.equals(SharedPrefsUtil.getString4(context, "hadcfg", "pr_key", null)));
    }

    private int getTodayYearDay() {
        // yearDay is the 0-based day of the year in local time.
        Time t = new Time();
        t.setToNow();
        return t.yearDay;
    }
    
    /**
     * Each call builds a fresh instance, which may reset stored counters as described in the
     * constructor.
     */
    public static PriorConfig getCurrent(Context context) {
        return OnlineConfig.getPlacementConfig(context).getPriorConfig(context);
    }

    public static boolean canShow(Context context, String placement) {
        PriorConfig o = getCurrent(context);
        return o != null ? o.shouldShow(context) : false;
    }

    public static void onClick(Context context, String placement) {
        PriorConfig o = getCurrent(context);
        if (o != null) {
            o.recordClick(context, placement);
        }
    }

    public static void onShow(Context context, String placement) {
        PriorConfig o = getCurrent(context);
        if (o != null) {
            o.recordShow(context, placement);
        }
    }

    public static String getPriority(Context context) {
        PriorConfig o = getCurrent(context);
        return o != null ? o.readPriorityConfig(context) : null;
    }

    public static String getKey(Context context) {
        PriorConfig o = getCurrent(context);
        return o != null ? o.key : null;
    }
}
