package com.dorsario.privacyace.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.activity.TransparentActivity;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DetectService's ScreenMonitor. Screen off over another app covers it with TransparentActivity
 * (gone again on screen on), and the allow list is cleared on screen off (power-off relock) or when the
 * person unlocks the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRelockTest {

    private static final String CHAT = "com.example.chat";

    private Application app;
    private PrivacyManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.resetLockStore();
        TestHost.clearStatic(CooldownManager.class, "instance");
        TestHost.parkDetector();
        AppPrefs.savePassword(app, 1, "1234");
        // a phone always holds a sticky battery status, which the charge locker reads on screen off
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        Robolectric.buildService(DetectService.class).create().startCommand(0, 1);
        manager = PrivacyManager.getInstance(app);
        manager.recordAppUsage(CHAT + "/" + CHAT + ".Main");
    }

    @After
    public void tearDown() throws Exception {
        TestHost.parkDetector();
    }

    @Test
    public void screenOffOverAnAppCoversItAndRelocks() throws Exception {
        AppPrefs.getPrefs(app).edit().putBoolean("pref_key_power_off_relock", true).commit();
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(CHAT, 4242, new String[]{CHAT});
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(top));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent cover = shadowOf(app).getNextStartedActivity();
        assertNotNull(cover);
        assertEquals(TransparentActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals(0, awaitAllowCount(0));

        Activity transparent = Robolectric.buildActivity(TransparentActivity.class, cover).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(transparent.isFinishing());
    }

    @Test
    public void allowListOutlivesScreenOffUntilUserPresent() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, awaitAllowCount(0));

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, awaitAllowCount(0));
    }

    /** The allow list is cleared on a thread of its own: wait a little for the count wanted. */
    private int awaitAllowCount(int wanted) throws InterruptedException {
        for (int i = 0; i < 20 && manager.getUsageRecordCount() != wanted; i++) {
            Thread.sleep(50);
        }
        return manager.getUsageRecordCount();
    }
}
