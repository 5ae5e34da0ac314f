/*
 * Stores per-page timestamps in the "appsg" preferences, under keys built from a key name and a
 * page key.
 */
package com.dorsario.privacyace.widget.ads;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;

public class PopupPrefs {
    public final static void storeTimestamp(Context context, String adId, String pageKey, long timestamp) {
        PrefsHelper.putLong(context, "appsg", buildKey(adId, pageKey, "fbfi"), timestamp);
    }

    public final static String buildKey(String adId, String pageKey, String keyName) {
        // The key is the key name, an underscore, then the page key; for example buildKey(id,
        // "lock", "fbfi") gives "fbfi_lock".
        return keyName + "_" + pageKey;
    }
}
