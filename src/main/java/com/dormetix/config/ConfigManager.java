package com.dormetix.config;

import android.content.Context;

import com.dormetix.ad.config.prefs.SharedPrefsUtil;
import com.dormetix.ad.loader.AdSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ad plugins from the online config stored in the "hadcfg" preferences: the "sdk" array
 * under "global" in the ad section.
 */
public class ConfigManager {

    private static ConfigManager instance;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * Empty when the config has none or cannot be read.
     */
    public List<AdInfo> getAds() {
        List<AdInfo> ads = new ArrayList<AdInfo>();
        try {
            String stored = SharedPrefsUtil.getString4(context, "hadcfg", "pref_online_config", "");
            JSONObject section = new JSONObject(stored).optJSONObject(AdSettings.useAdSection() ? "ad" : "ad_i");
            JSONObject global = section == null ? null : section.optJSONObject("global");
            JSONArray array = global == null ? null : global.optJSONArray("sdk");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ads.add(new AdInfo(item));
                }
            }
        } catch (Exception e) {
            ads.clear();
        }
        return ads;
    }
}
