package com.dorsario.privacyace.service;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * DetectService's detector sees an app come to the front (usage-stats MOVE_TO_FOREGROUND events, the
 * mode it picks when no other app's process is visible) and opens LockActivity for a locked one.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectLockTest {

    private static final String CHAT = "com.example.chat";
    private static final String NOTES = "com.example.notes";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.installLauncherApp(app, CHAT);
        TestHost.installLauncherApp(app, NOTES);
        // a new process: the singletons and the detector of an earlier test's application are gone
        TestHost.resetLockStore();
        TestHost.clearStatic(CooldownManager.class, "instance");
        TestHost.parkDetector();
        AppPrefs.savePassword(app, 1, "1234");

        AppServiceClient client = AppServiceClient.getInstance(app);
        for (AppInfo info : client.getAppList()) {
            if (info.getPackageName().equals(CHAT)) {
                client.addLockedApp(info);
            }
        }
        Robolectric.buildService(DetectService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.parkDetector();
    }

    @Test
    public void lockedAppToFrontStartsLockActivityUnlockedDoesNot() throws Exception {
        toFront(NOTES);
        assertNull(awaitLock(1000));

        toFront(CHAT);
        Intent lock = awaitLock(3000);
        assertNotNull(lock);
        assertEquals(0, lock.getIntExtra("LOCK_TYPE", -1));
        assertEquals(CHAT + "/" + CHAT + ".Main", lock.getStringExtra("extra_pkg_name"));
    }

    @Test
    public void appAllowedByUnlockDoesNotLockAgain() throws Exception {
        toFront(CHAT);
        Intent lock = awaitLock(3000);
        assertNotNull(lock);
        // what the lock screen does on a right password (LoginPage.onUnlocked)
        AppPrefs.setThirdAppVerified(app, true);
        PrivacyManager.getInstance(app).recordAppUsage(lock.getStringExtra("extra_pkg_name"));

        // past the detector's 0.5 s debounce, the app comes to the front again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toFront(CHAT);
        assertNull(awaitLock(1000));
    }

    private void toFront(String pkg) throws InterruptedException {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(System.currentTimeMillis())
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        Thread.sleep(2);
    }

    /** The detector polls on its own thread: wait for the LockActivity it starts, if any. */
    private Intent awaitLock(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                if (started.getComponent().getClassName().equals(LockActivity.class.getName())) {
                    return started;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
