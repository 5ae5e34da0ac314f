/*
 * Resolves a key from the placement config. A random key is tried first when rollFillKey accepts
 * the key, then getFacebookKey is used. If both are empty the result is an empty string, never
 * null.
 */
package com.dormetix.ad.config.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.config.OnlineConfig;
import com.dormetix.ad.config.PlacementConfig;

public class PackageConfigReader {
    public static String readConfigValue(Context context, String key) {
        PlacementConfig config = OnlineConfig.getPlacementConfig(context);
        String value = null;
        //AB测试优先
        if (config.rollFillKey(key)) {
            value = config.getRandomKey();
        }
        if (TextUtils.isEmpty(value)) {
            value = config.getFacebookKey(key);
            if (TextUtils.isEmpty(value))
                value = "";//表示不加!
        }
        return value;
    }
}
