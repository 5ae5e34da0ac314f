/*
 * Static bridge from ad events to UsageStats: builds a four-field map from an AdInfo and either
 * sends it at once or queues it in a shared list that flush sends under "A0". isEnabled returns
 * true, so its guards all pass.
 */
package com.dorsario.privacyace.component.particle;

import android.text.TextUtils;

import com.dorsario.privacyace.component.analytics.UsageStats;
import com.dorsario.privacyace.support.ads.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatsReporter {
    private static List<HashMap<String, String>> pendingBatch = new ArrayList<>();

    public static boolean isEnabled() {
        return true;
    }

    public static String getSourceCode(String key) {
        // key must be non-null; the four known keys map to fixed codes, and any other key maps to
        // an empty string.
        if (key.equals("lucky")) {
            return "b1";
        } else if (key.equals("theme")) {
            return "c1";
        } else if (key.equals("alarm")) {
            return "d1";
        } else if (key.equals("lock")) {
            return "e1";
        } else {
            return "";
        }
    }

    public static void report(String event, String sourceCode, AdInfo ad) {
        if (isEnabled()) {
            HashMap<String, String> paramsMap = buildParams(sourceCode, ad);
            if (paramsMap != null) {
                UsageStats.trackUsage(event, new HashMap[]{paramsMap});
            }
        }
    }

    public static void reportBatch(String event, HashMap[] params) {
        if (isEnabled()) {
            if (params == null) {
                return;
            }
            UsageStats.trackUsage(event, params);
        }
    }

    public static HashMap<String, String> buildParams(String sourceCode, AdInfo ad) {
        HashMap<String, String> hashMap = null;
        // No map is built for a null ad or an empty placement id, and report and addToBatch then
        // skip that ad.
        if (ad == null || TextUtils.isEmpty(ad.getPlacementId())) {
            return hashMap;
        } else {
            hashMap = new HashMap<>();
            hashMap.put("V", "" + sourceCode);
            hashMap.put("P", "" + ad.getWeight());
            hashMap.put("T", "" + ad.getLimit());
            hashMap.put("I", ad.getPlacementId());
            return hashMap;
        }
    }

    public static void addToBatch(String sourceCode, AdInfo ad, int flushPeriod) {
        if (!isEnabled()) {
            return;
        }
        // pendingBatch doubles as the lock; the nested flush call re-enters the same monitor,
        // which Java allows.
        synchronized (pendingBatch) {
            HashMap<String, String> paramsMap = buildParams(sourceCode, ad);
            if (paramsMap != null) {
                pendingBatch.add(paramsMap);
                // A flushPeriod of 0 or less never flushes here; with 3, the third queued map
                // sends all three.
                if (flushPeriod > 0 && pendingBatch.size() >= flushPeriod) {
                    flush();
                }
            }
        }
    }

    public static void flush() {
        if (!isEnabled()) {
            return;
        }
        synchronized (pendingBatch) {
            if (pendingBatch.size() > 0) {
                HashMap[] params = pendingBatch.toArray(new HashMap[pendingBatch.size()]);
                reportBatch("A0", params);
                // The list is cleared only after reportBatch returns, so a report that throws
                // leaves the entries queued.
                pendingBatch.clear();
            }
        }
    }
}
