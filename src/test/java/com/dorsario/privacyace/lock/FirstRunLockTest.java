package com.dorsario.privacyace.lock;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * First run: after the PIN is set the lock screen opens AppListActivity with
 * extra_src=extra_from_splash, where the recommended apps come checked and the count button locks them.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunLockTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        TestHost.setDetectMode(app, DetectService.modeNone);
    }

    /** Installs launcher apps ({package, label}) and has the store read them. */
    private void install(String[]... apps) {
        for (String[] a : apps) {
            TestHost.installLauncherApp(app, a[0]).nonLocalizedLabel = a[1];
        }
        AppServiceClient.getInstance(app).refreshList();
    }

    private static final String[] WHATSAPP = {"com.whatsapp", "WhatsApp"};
    private static final String[] GMAIL = {"com.google.android.gm", "Gmail"};
    private static final String[] NOTES = {"com.example.notes", "Notes"};

    /** Seven apps of the categories, Gmail (mail) the last of them, and Notes of none. */
    private void installMany() {
        install(new String[]{"com.facebook.katana", "Facebook"}, WHATSAPP, new String[]{"com.instagram.android", "Instagram"},
                new String[]{"com.android.contacts", "Contacts"}, new String[]{"com.google.android.youtube", "YouTube"},
                new String[]{"com.android.chrome", "Chrome"}, GMAIL, NOTES);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.setDetectMode(app, DetectService.modeNone);
    }

    /** Opened as the set-lock screen opens it once the first PIN is saved. */
    private ActivityController<AppListActivity> openFirstRun() {
        Intent intent = new Intent(app, AppListActivity.class);
        intent.putExtra("extra_src", "extra_from_splash");
        ActivityController<AppListActivity> controller = Robolectric.buildActivity(AppListActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void tapApp(Activity screen, String label) {
        ListView list = (ListView) screen.findViewById(R.id.dj);
        // scrolls the list down to the end so the lower rows are laid out
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.h5)).getText().toString())) {
                row.findViewById(R.id.h4).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    private TreeSet<String> lockedPackages() {
        TreeSet<String> packages = new TreeSet<String>();
        for (AppInfo info : AppServiceClient.getInstance(app).getLockedApps()) {
            packages.add(info.packageName);
        }
        return packages;
    }

    @Test
    public void theRecommendedAppsComeCheckedAndTheCountButtonLocksTheChoice() {
        installMany();
        Activity screen = openFirstRun().get();
        TextView lockButton = (TextView) screen.findViewById(R.id.ht);
        // the first six apps of the categories, in category order
        assertEquals("Lock (6)", lockButton.getText().toString());
        tapApp(screen, "Gmail");
        assertEquals("Lock (7)", lockButton.getText().toString());
        tapApp(screen, "Chrome");
        assertEquals("Lock (6)", lockButton.getText().toString());

        lockButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new TreeSet<String>(Arrays.asList("com.facebook.katana", "com.whatsapp", "com.instagram.android",
                "com.android.contacts", "com.google.android.youtube", "com.google.android.gm")), lockedPackages());
        assertTrue(AppPrefs.isProtectEnabled(app));
        assertEquals("Your lock settings are saved", ShadowToast.getTextOfLatestToast());
        // then the home list opens
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("extra_src"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withFewerThanSixAppsInCategoriesOnlyThoseAreCheckedUnderTheirHeadings() {
        install(WHATSAPP, GMAIL, NOTES);
        Activity screen = openFirstRun().get();
        ListView list = (ListView) screen.findViewById(R.id.dj);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean heading = row.findViewById(R.id.j6).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(heading ? R.id.j7 : R.id.h5)).getText().toString());
        }
        assertEquals(Arrays.asList("Social", "WhatsApp", "Mail", "Gmail", "All apps", "Notes"), rows);
        assertEquals("Lock (2)", ((TextView) screen.findViewById(R.id.ht)).getText().toString());
        assertEquals(new TreeSet<String>(Arrays.asList("com.whatsapp", "com.google.android.gm")), lockedPackages());
    }

    @Test
    public void withUsageStatsDetectionTheLockButtonFirstAsksForUsageAccess() throws Exception {
        TestHost.setDetectMode(app, DetectService.modeJThread);
        TestHost.setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
        installMany();
        ActivityController<AppListActivity> controller = openFirstRun();
        Activity screen = controller.get();
        tapApp(screen, "Gmail");
        screen.findViewById(R.id.ht).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.h6), ((TextView) dialog.findViewById(R.id.ce)).getText().toString());
        // nothing moves on yet: Gmail is not locked and the home list is not opened
        assertFalse(lockedPackages().contains("com.google.android.gm"));
        assertFalse(screen.isFinishing());

        dialog.findViewById(R.id.ir).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // a second later the floating guide is shown over the settings screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean guideShown = false;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            guideShown |= window.findViewById(R.id.ip) != null && window.getParent() != null;
        }
        assertTrue(guideShown);

        // access granted in the settings screen: back on the list the prompt closes and the button locks
        TestHost.setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        screen.findViewById(R.id.ht).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockedPackages().contains("com.google.android.gm"));
        assertTrue(screen.isFinishing());
    }
}
