package com.dorsario.privacyace.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.activity.StartUpActivity;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.service.CheckInHelper;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily check-in: CheckInHelper's broadcast reaches AlarmReceiver, which posts the reminder
 * (10008) and the one-time personate notification (10009); the reminder leads to StartUpLockReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;
    private NotificationManager nm;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(nm);
        // let the start's own check-in finish, then make today a day without one
        drainBackground();
        PrefsHelper.removePref(context, "pref_last_check_in_day");
        nm.cancelAll();
    }

    @Test
    public void reminderWhenProtectionOffOverTwoDaysTurnsItBackOn() throws Exception {
        AppPrefs.setProtectEnabled(context, false);
        AppPrefs.setDisableLockTime(context, System.currentTimeMillis() - 3 * DAY);

        CheckInHelper.checkIn(context);
        drainBackground();

        Notification reminder = notifications.getNotification(10008);
        assertEquals(R.layout.bx, reminder.contentView.getLayoutId());
        assertTrue(CheckInHelper.hasCheckedInToday(context));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // tapping the reminder
        reminder.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isProtectEnabled(context));
        assertNull(notifications.getNotification(10008));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void personateNotificationIsPostedOnce() throws Exception {
        AppPrefs.setProtectEnabled(context, true);
        // installed two days ago; the start's own check-in may have posted it already: begin afresh
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 2 * DAY;
        PrefsHelper.removePref(context, "pref_pushed_open_personate_notification");
        CheckInHelper.checkIn(context);
        drainBackground();
        assertNotNull(notifications.getNotification(10009));
        assertTrue(PrefsHelper.getBoolean(context, "pref_pushed_open_personate_notification", false));

        // the next day it is not posted again
        nm.cancelAll();
        PrefsHelper.removePref(context, "pref_last_check_in_day");
        CheckInHelper.checkIn(context);
        drainBackground();
        assertTrue(CheckInHelper.hasCheckedInToday(context));
        assertNull(notifications.getNotification(10009));
    }

    @Test
    public void noReminderBeforeTwoDaysOrTwiceADay() throws Exception {
        AppPrefs.setProtectEnabled(context, false);
        AppPrefs.setDisableLockTime(context, System.currentTimeMillis() - DAY);
        CheckInHelper.checkIn(context);
        drainBackground();
        assertNull(notifications.getNotification(10008));

        // already checked in today: a second broadcast does nothing, even when the reminder is due
        AppPrefs.setDisableLockTime(context, System.currentTimeMillis() - 3 * DAY);
        context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        drainBackground();
        assertNull(notifications.getNotification(10008));
        assertFalse(AppPrefs.isProtectEnabled(context));
    }

    /** Delivers pending broadcasts, then waits until App's background thread has run what they posted. */
    private static void drainBackground() throws InterruptedException {
        for (int round = 0; round < 2; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            App.getInstance().postBackground(done::countDown);
            for (int i = 0; i < 100 && !done.await(100, TimeUnit.MILLISECONDS); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue("background thread is stuck", done.getCount() == 0);
        }
    }
}
