/*
 * Static readers that fetch a key through two different getters of the placement config that
 * OnlineConfig loads for the context. Both turn an empty value into null. getDefaultValue returns
 * -1 whatever the key.
 */
package com.dormetix.ad.config.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.config.OnlineConfig;

public class ConfigKeyReader {

    public static String readStringSetting(Context context, String key) {
        String value = OnlineConfig.getInstance(context).loadPlacementConfig(context).getMoPubKey(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static String readAltSetting(Context context, String key, String defaultValue) {
        String value = OnlineConfig.getInstance(context).loadPlacementConfig(context).getMoPubFacebookKey(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static int getDefaultValue(String key) {
        return -1;
    }

}
