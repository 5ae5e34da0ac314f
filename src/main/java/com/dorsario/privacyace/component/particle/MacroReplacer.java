/*
 * Fills bracketed placeholders in a URL with device identifiers, their MD5 hashes, a hash of the
 * current time, the product id and the given placement id; a null or empty URL comes back
 * unchanged.
 */
package com.dorsario.privacyace.component.particle;

import android.content.Context;
import android.text.TextUtils;

import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.component.analytics.UsageStats;
import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.DeviceInfo;
import com.dorsario.privacyace.util.FileNameUtils;

public class MacroReplacer {
    public static String replaceMacros(Context context, String url, String placementId) {
        if (!TextUtils.isEmpty(url)) {
            String imei = DeviceInfo.getDeviceId2(context);
            String androidid = DeviceInfo.getAndroidId(context);
            String gaid = UsageStats.getAdvertisingId();
            // replaceAll treats each pattern as a regular expression, hence the escaped brackets;
            // in each replacement, $ and backslash are special, and placementId is inserted
            // without going through encodeValue.
            url = url.replaceAll("\\[androidid\\]", encodeValue(androidid)).
                    replaceAll("\\[imei\\]", encodeValue(imei)).
                    replaceAll("\\[gaid\\]", encodeValue(gaid)).
                    replaceAll("\\[androidid_md5\\]", encodeValue(FileNameUtils.md5(androidid))).
                    replaceAll("\\[imei_md5\\]", encodeValue(FileNameUtils.md5(imei))).
                    replaceAll("\\[gaid_md5\\]", encodeValue(FileNameUtils.md5(gaid))).
                    replaceAll("\\[random_uuid\\]", encodeValue(FileNameUtils.md5("" + System.currentTimeMillis()))).
                    replaceAll("\\[app\\]", encodeValue(ChannelConfig.getProductId(context))).
                    replaceAll("\\[placement\\]", placementId);
            return url;
        } else {
            return url;
        }
    }

    private static String encodeValue(String value) {
        // A missing identifier yields an empty string, so its placeholder is removed rather than
        // left in the URL.
        if (value == null) {
            return "";
        }
        return DensityUtil.encode(value);
    }
}
