/*
 * Records a start event at most once per calendar day and forwards usage events to StatsReporter.
 * The last record time per id is kept in a static map and persisted under pref_stat_ plus the id,
 * so the daily check still works after a restart.
 */
package com.dorsario.privacyace.component.analytics;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class UsageStats {
    /**
     * In-memory cache checked before prefs; filled only after a successful record.
     */
    private static Map<String, Long> lastRecorded = new HashMap<String, Long>();

    public static boolean recordFirstLaunch(Context context) {
        boolean result = false;
        String id = "start";
        // Event and timestamp are stored only when trackEvent accepts the event, so a rejected
        // event is tried again on the next call.
        if (!wasRecordedToday(context, id)) {
            result = StatsReporter.trackEvent(-1, "P0", null);
            if (result) {
                long currentTime = System.currentTimeMillis();
                lastRecorded.put("start", currentTime);
                PrefsHelper.putLong(context, "pref_stat_" + id, currentTime);
            }
        }
        return result;
    }

    public static boolean trackUsage(String event, HashMap<String, String>[] maps) {
        // Type 7 means an empty event is rejected, as is any event longer than two characters.
        return StatsReporter.trackEvent(7, event, maps);
    }

    public static void reportError(Context context, Throwable error) {
        
    }

    public static String getAdvertisingId() {
        return StatsReporter.getAdvertisingId2();
    }

    private static boolean wasRecordedToday(Context context, String id) {
        Long lastCheckedDate = lastRecorded.get(id);
        if (lastCheckedDate == null) {
            lastCheckedDate = PrefsHelper.getLong(context, "pref_stat_" + id, -1);
        }

        boolean isToday = false;

        // A missing or non-positive time counts as not today. Same day compares year, month and
        // day of month in the default time zone, so 23:59 and 00:01 the next day differ.
        if (lastCheckedDate > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastCheckedDate);

            Calendar current = Calendar.getInstance();
            isToday = current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && current.get(Calendar.MONTH) == calendar
                            .get(Calendar.MONTH)
                    && current.get(Calendar.DATE) == calendar
                            .get(Calendar.DATE);
        }

        return isToday;
    }
}
