package com.dormetix.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.app.AppLog;

import java.util.HashMap;

/**
 * Counts ad requests, failures, impressions and clicks per scene and source in the "hadstat"
 * preferences, under "kind:scene:source" keys.
 */
public class AdStatHelper {

    /**
     * A request for an ad of the source was started.
     */
    public static void reportFlag(String scene, String source) {
        count("request", scene, source);
    }

    /**
     * A load failed; the error code is counted too, under "fail:scene:source:code".
     */
    public static void reportCount(String scene, String source, int code) {
        count("fail", scene, source);
        count("fail", scene, source + ":" + code);
    }

    /**
     * An impression was shown.
     */
    public static void reportSimple(String scene, String source) {
        count("show", scene, source);
    }

    /**
     * Counts a click and returns what it is known by: scene, source, title and icon url.
     */
    public static HashMap<String, String> buildParams(String scene, String source, CharSequence title,
            String iconUrl) {
        count("click", scene, source);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scene", scene);
        params.put("source", source);
        params.put("title", title == null ? "" : title.toString());
        params.put("icon", iconUrl == null ? "" : iconUrl);
        AppLog.info("Acme.ad.AdStatHelper", "click " + params);
        return params;
    }

    private static void count(String kind, String scene, String source) {
        Context context = AdSettings.getInstance().getContext();
        if (context == null) {
            return;
        }
        String key = kind + ":" + scene + ":" + source;
        SharedPreferences prefs = prefs(context);
        synchronized (AdStatHelper.class) {
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        }
        AppLog.info("Acme.ad.AdStatHelper", key);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hadstat", Context.MODE_PRIVATE);
    }
}
