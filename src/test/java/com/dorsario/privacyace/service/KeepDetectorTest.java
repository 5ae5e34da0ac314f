package com.dorsario.privacyace.service;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcasts bring DetectService back (StartServiceReceiver, ScreenReceiver), and the
 * com.dorsario.privacyace.addpackage action sent to it protects the named app.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepDetectorTest {

    private static final String CHAT = "com.example.chat";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.installLauncherApp(app, CHAT);
        TestHost.resetLockStore();
        TestHost.parkDetector();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.parkDetector();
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
}
