package com.dorsario.privacyace;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.dorsario.privacyace.applocklog.LogDbHelper;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.monitor.AppMonitor;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17: a newly installed app is offered for locking (AppReceiver on PACKAGE_ADDED -> RequestAddLockActivity)
 * and confirming the offer locks it.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppLockOfferTest {

    private static final String NEW_APP = "com.example.newapp";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new process: the singletons and the detector of an earlier test's application are gone
        reset(PrivacyManager.class, "instance");
        reset(AppServiceClient.class, "instance");
        reset(LogDbHelper.class, "instance");
        reset(AppMonitor.class, "instance");
        parkDetector();
        AppPrefs.savePassword(app, 1, "1234");
        Robolectric.buildService(DetectService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        parkDetector();
    }

    @Test
    public void newInstalledAppCanBeLockedFromTheOffer() throws Exception {
        PrefsHelper.putBoolean(app, "pref_risk_new_app_looked", true);
        ComponentName main = new ComponentName(NEW_APP, NEW_APP + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + NEW_APP));
        app.sendBroadcast(added);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric drops the <data android:scheme> of manifest receivers (robolectric#4001), so the
        // manifest's AppReceiver is handed the broadcast as the system would
        new AppReceiver().onReceive(app, added);
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertNotNull(offer);
        assertEquals(RequestAddLockActivity.class.getName(), offer.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(RequestAddLockActivity.class, offer).setup().get();
        // the person reads the offer; meanwhile the detector's process takes in the new package
        for (int i = 0; i < 50 && PrivacyManager.getInstance(app).findLauncherApp(NEW_APP) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        screen.findViewById(R.id.fd).performClick();

        assertTrue(screen.isFinishing());
        assertTrue(PrivacyManager.getInstance(app).isInstalledPackage(NEW_APP));
        List<AppInfo> rows = AppInfo.listAll(AppInfo.class);
        assertEquals(1, rows.size());
        assertEquals(NEW_APP + "/" + NEW_APP + ".Main", rows.get(0).getComponentName());
    }

    /** The detector thread never ends: let an earlier one wait for good, and have the service start a new one. */
    private static void parkDetector() throws Exception {
        Field f = DetectService.class.getDeclaredField("thread");
        f.setAccessible(true);
        Object old = f.get(null);
        if (old != null) {
            Field service = old.getClass().getSuperclass().getDeclaredField("detectService");
            service.setAccessible(true);
            Field enabled = DetectService.class.getDeclaredField("checkEnabled");
            enabled.setAccessible(true);
            ((AtomicBoolean) enabled.get(service.get(old))).set(false);
        }
        f.set(null, null);
    }

    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
