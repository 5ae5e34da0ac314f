package com.dorsario.privacyace.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.TextView;

import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneTapSwitchTest {

    private Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.installLauncherApp(app, "com.example.chat");
        // a new process: the singletons of an earlier test's application are gone
        TestHost.resetLockStore();
    }

    /**
     * Runs the main looper frame by frame, drawing the window as a screen would (the lock drawable
     * advances its animation on each draw), until the activity starts another one.
     */
    private static Intent waitForStart(android.app.Activity from, long maxMs) throws InterruptedException {
        Canvas screen = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        for (long t = 0; t < maxMs; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            from.getWindow().getDecorView().draw(screen);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private Intent createShortcut() {
        CreateShortcutListActivity create = Robolectric.buildActivity(CreateShortcutListActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT)).setup().get();
        create.findViewById(R.id.fo).performClick();
        List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(app.getString(R.string.fd), pinned.get(0).getShortLabel().toString());
        Intent launch = pinned.get(0).getIntent();
        assertEquals(new ComponentName(app, SwitchLockActivity.class), launch.getComponent());
        // the launcher passes the icon's place on the screen
        launch.setSourceBounds(new Rect(100, 300, 300, 500));
        return launch;
    }

    private void lockOneApp() {
        AppServiceClient client = AppServiceClient.getInstance(app);
        for (AppInfo info : client.getAppList()) {
            if (info.getPackageName().equals("com.example.chat")) {
                client.addLockedApp(info);
            }
        }
        assertEquals(1, client.getLockedCount());
    }

    @Test
    public void shortcutSwitchTurnsProtectionOnAndShowsTheCount() throws Exception {
        AppPrefs.savePassword(app, AppPrefs.numberType, "1234");
        AppPrefs.setProtectEnabled(app, false);
        lockOneApp();
        Intent shortcut = createShortcut();

        SwitchLockActivity sw = Robolectric.buildActivity(SwitchLockActivity.class, shortcut).setup().get();
        Intent banner = waitForStart(sw, 10000);
        assertNotNull(banner);
        assertEquals(StartUpActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("extra_src_onekey_switch_close", banner.getStringExtra("extra_src"));
        assertTrue(AppPrefs.isProtectEnabled(app));
        assertTrue(sw.isFinishing());

        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, banner).setup().get();
        TextView message = (TextView) startUp.findViewById(R.id.fq);
        for (int t = 0; t < 40 && !message.getText().toString().startsWith("1 "); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals(app.getString(R.string.c1, 1), message.getText().toString());
        // a tap on the banner opens the app
        startUp.findViewById(android.R.id.content).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(startUp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchWhileProtectedAsksForTheUnlockAndShowsShortBanner() throws Exception {
        AppPrefs.savePassword(app, AppPrefs.numberType, "1234");
        AppPrefs.setProtectEnabled(app, true);
        SwitchLockActivity sw = Robolectric.buildActivity(SwitchLockActivity.class, createShortcut()).setup().get();
        // started last, so listed first
        Intent banner = shadowOf(sw).getNextStartedActivity();
        Intent lock = shadowOf(sw).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(0, lock.getIntExtra("LOCK_TYPE", -1));
        assertEquals(app.getPackageName() + "/" + SwitchLockActivity.class.getName(), lock.getStringExtra("extra_pkg_name"));
        assertEquals("extra_src_onekey_switch_open", banner.getStringExtra("extra_src"));

        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class, banner).setup().get();
        assertEquals(app.getString(R.string.d9), ((TextView) startUp.findViewById(R.id.fq)).getText().toString());
        // the short banner closes itself after 1.5 s
        for (int t = 0; t < 60 && !startUp.isFinishing(); t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        assertTrue(startUp.isFinishing());
    }

    @Test
    public void switchWithoutPasswordOpensSetup() {
        SwitchLockActivity sw = Robolectric.buildActivity(SwitchLockActivity.class, createShortcut()).setup().get();
        Intent setup = shadowOf(sw).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(1, setup.getIntExtra("LOCK_TYPE", -1));
        assertTrue(sw.isFinishing());
        assertNull(shadowOf(sw).getNextStartedActivity());
    }
}
