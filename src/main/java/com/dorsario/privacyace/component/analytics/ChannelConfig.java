/*
 * Supplies channel, sub-channel, product and promotion ids, loaded once per process from the first
 * line of the cid.dat asset. Every getter calls loadConfig, which assigns defaults and then
 * overrides each field with the matching non-empty field of the pipe-separated line.
 */
package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ChannelConfig {
    /**
     * Also serves as the loaded flag: null means loadConfig hasn't run yet.
     */
    private static String channelId = null;
    private static String subChannel = null;
    private static String productId = null;
    private static String promotionId = null;

    public static String getChannelId(Context context) {
        loadConfig(context);
        return channelId;
    }

    public static String getSubChannel(Context context) {
        loadConfig(context);
        return subChannel;
    }

    public static String getProductId(Context context) {
        loadConfig(context);
        return productId;
    }
    
    public static String getPromotionId(Context context) {
        loadConfig(context);
        return promotionId;
    }

    public static boolean hasPromotion(Context context) {
        loadConfig(context);
        return !TextUtils.isEmpty(promotionId);
    }

    private static void loadConfig(Context context) {
        // Defaults are assigned before reading, so channelId is non-null after the first call even
        // when the asset is missing or unreadable; any error is swallowed and loading is never
        // retried.
        if (channelId == null) {
            channelId = "32400";
            subChannel = "00";
            productId = "801002";
            
            BufferedReader r = null;
            try {
                r = new BufferedReader(new InputStreamReader(context
                        .getResources().getAssets().open("cid.dat")));
                String c = r.readLine();
                String[] a = c != null ? c.trim().split("\\|")
                        : c.split("\\|");
                if (a != null) {
                    // Empty fields keep their default, e.g. |02 keeps the default channel but sets
                    // sub-channel 02.
                    if (a.length >= 1 && !TextUtils.isEmpty(a[0])) {
                        channelId = a[0];
                    }

                    if (a.length >= 2 && !TextUtils.isEmpty(a[1])) {
                        subChannel = a[1];
                    }

                    if (a.length >= 3 && !TextUtils.isEmpty(a[2])) {
                        productId = a[2];
                    }
                    if (a.length >= 4 && !TextUtils.isEmpty(a[3])) {
                        promotionId = a[3];
                    }
                }
            } catch (Throwable t) {

            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
