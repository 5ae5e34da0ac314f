package com.dorsario.privacyace.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;

import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.applocklog.LogDbHelper;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24: broadcasts bring DetectService back (StartServiceReceiver, ScreenReceiver), and the
 * com.dorsario.privacyace.addpackage action sent to it protects the named app.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepDetectorTest {

    private static final String CHAT = "com.example.chat";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ComponentName cn = new ComponentName(CHAT, CHAT + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        reset(PrivacyManager.class, "instance");
        reset(AppServiceClient.class, "instance");
        reset(LogDbHelper.class, "instance");
        parkDetector();
    }

    @After
    public void tearDown() throws Exception {
        parkDetector();
    }

    @Test
    public void broadcastsStartTheDetector() throws Exception {
        // a phone always holds a sticky battery status, which the charge locker reads on power events
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // App asks for the service 50 times, 200 ms apart, at its start: let that end first
        for (int i = 0, quiet = 0; i < 60 && quiet < 3; i++) {
            quiet++;
            while (shadowOf(app).getNextStartedService() != null) {
                quiet = 0;
            }
            Thread.sleep(250);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DetectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = null;
        for (int i = 0; i < 20 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(DetectService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void addPackageActionLocksTheAppOrAsksForAPassword() {
        Intent add = new Intent("com.dorsario.privacyace.addpackage").putExtra("package", CHAT);
        Robolectric.buildService(DetectService.class, add).create().startCommand(0, 1);
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(1, setup.getIntExtra("LOCK_TYPE", 0));
        assertEquals(CHAT, ((AppInfo) setup.getParcelableExtra("package")).getPackageName());
        assertEquals(0, PrivacyManager.getInstance(app).getInstalledCount());

        AppPrefs.savePassword(app, 1, "1234");
        Robolectric.buildService(DetectService.class, add).create().startCommand(0, 1);
        assertTrue(PrivacyManager.getInstance(app).isInstalledPackage(CHAT));
        assertEquals(CHAT + "/" + CHAT + ".Main", AppInfo.listAll(AppInfo.class).get(0).getComponentName());
    }

    /** The detector thread never ends: let an earlier one wait for good, and have the service start a new one. */
    private static void parkDetector() throws Exception {
        Field f = DetectService.class.getDeclaredField("thread");
        f.setAccessible(true);
        AppDetectThread old = (AppDetectThread) f.get(null);
        if (old != null) {
            old.detectService.checkEnabled.set(false);
        }
        f.set(null, null);
    }

    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
