package com.dorsario.privacyace;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A newly installed app is offered for locking (AppReceiver on PACKAGE_ADDED -> RequestAddLockActivity)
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
        TestHost.resetLockStore();
        TestHost.clearStatic(AppMonitor.class, "instance");
        TestHost.parkDetector();
        AppPrefs.savePassword(app, 1, "1234");
        Robolectric.buildService(DetectService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.parkDetector();
    }

    @Test
    public void newInstalledAppCanBeLockedFromTheOffer() throws Exception {
        PrefsHelper.putBoolean(app, "pref_risk_new_app_looked", true);
        TestHost.installLauncherApp(app, NEW_APP);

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
}
