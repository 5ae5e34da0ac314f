/*
 * Single static lookup that reads a key from the placement config OnlineConfig loads for the given
 * context.
 */
package com.dormetix.ad.config.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.config.OnlineConfig;
import com.dormetix.ad.loader.AdSettings;

public class ConfigStringLookup {
    /**
     * 读取配置中的Google key,为空时返回null
     */
    public static String readSetting(Context context, String key) {
        if (AdSettings.isDebug()) {
        }
        String value = OnlineConfig.getInstance(context).loadPlacementConfig(context).getGoogleKey(key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
