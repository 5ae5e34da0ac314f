package com.dorsario.privacyace.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the detector rests on: DetectService.checkPackage, and AppDetectThread relocking an allowed
 * app once the person has left it for more than 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectRulesTest {

    private static final String CHAT = "com.example.chat";
    private static final String NOTES = "com.example.notes";

    private Application app;
    private DetectService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.installLauncherApp(app, CHAT);
        TestHost.installLauncherApp(app, NOTES);
        TestHost.resetLockStore();
        TestHost.clearStatic(CooldownManager.class, "instance");
        TestHost.parkDetector();
        AppPrefs.savePassword(app, 1, "1234");
        PrivacyManager manager = PrivacyManager.getInstance(app);
        manager.restoreApp(manager.findLauncherApp(CHAT));
        // not created: no detector thread of its own runs (under Robolectric its SystemClock.sleep
        // would move the clock the relock rule reads)
        service = Robolectric.buildService(DetectService.class).get();
    }

    @Test
    public void checkPackageLocksOnlyALockedAppWhileProtectionIsOnWithAPassword() {
        assertEquals(FilterMode.FILTER_LOCK, service.checkPackage(CHAT, CHAT + ".Main"));
        assertEquals(FilterMode.NOFILTER, service.checkPackage(NOTES, NOTES + ".Main"));
        assertEquals(FilterMode.FILTER_UNLOCK, service.checkPackage(app.getPackageName(), "x"));

        AppPrefs.setProtectEnabled(app, false);
        assertEquals(FilterMode.FILTER_UNLOCK, service.checkPackage(CHAT, CHAT + ".Main"));
        AppPrefs.setProtectEnabled(app, true);
        AppPrefs.getPrefs(app).edit().putBoolean("is_set_passwork", false).commit();
        assertEquals(FilterMode.FILTER_UNLOCK, service.checkPackage(CHAT, CHAT + ".Main"));
    }

    @Test
    public void leavingAnAllowedAppForMoreThanTwoSecondsRelocksIt() {
        AppDetectThread detector = new AppDetectThread(service, service);
        detector.onPackageChanged(CHAT, CHAT + ".Main");
        assertEquals(1, drainLocks());
        PrivacyManager.getInstance(app).recordAppUsage(CHAT + "/" + CHAT + ".Main");

        // a short visit elsewhere keeps the allow
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detector.onPackageChanged(NOTES, NOTES + ".Main");
        detector.onPackageChanged(CHAT, CHAT + ".Main");
        assertEquals(0, drainLocks());

        // a longer one ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        detector.onPackageChanged(NOTES, NOTES + ".Main");
        assertEquals(0, PrivacyManager.getInstance(app).getUsageRecordCount());
        detector.onPackageChanged(CHAT, CHAT + ".Main");
        assertEquals(1, drainLocks());
    }

    private int drainLocks() {
        int locks = 0;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent().getClassName().equals(LockActivity.class.getName())) {
                locks++;
            }
        }
        return locks;
    }
}
