package com.dorsario.privacyace.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.receiver.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Once-a-day check-in. The day of the last check-in is kept as "yyyyMMdd", and a daily alarm sends
 * the broadcast to AlarmReceiver, which does the day's work.
 */
public class CheckInHelper {
    static final String KEY_LAST_CHECK_IN = "pref_last_check_in_day";
    static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Hands today's work to AlarmReceiver when it has not run yet today; otherwise keeps the daily
     * alarm set.
     */
    public static void checkIn(Context context) {
        if (!hasCheckedInToday(context)) {
            context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        } else {
            scheduleDailyAlarm(context);
        }
    }

    public static boolean hasCheckedInToday(Context context) {
        return today().equals(PrefsHelper.getString(context, KEY_LAST_CHECK_IN, ""));
    }

    public static void recordCheckIn(Context context) {
        PrefsHelper.putString(context, KEY_LAST_CHECK_IN, today());
    }

    /**
     * Sets a repeating alarm one day from now. The same PendingIntent replaces an earlier alarm.
     */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + ONE_DAY, ONE_DAY, pi);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
