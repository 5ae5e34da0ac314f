package com.dorsario.privacyace.lock;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsario.privacyace.AppListActivity;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.AppSettingsPreferences;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.activity.AboutActivity;
import com.dorsario.privacyace.activity.PersonnateGuideActivity;
import com.dorsario.privacyace.activity.ProtectLogPhotoShow;
import com.dorsario.privacyace.activity.ThemeListActivity;
import com.dorsario.privacyace.applocklog.ProtectLogDao;
import com.dorsario.privacyace.applocklog.ProtectedLogItemInfo;
import com.dorsario.privacyace.component.feedback.FeedbackActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home list a person with a PIN reaches after unlocking (AppListActivity without the splash
 * extra): lock toggles, search and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String[][] apps = {{"com.whatsapp", "WhatsApp"}, {"com.example.notes", "Notes"}, {"com.tencent.mm", "微信"}};
        for (String[] a : apps) {
            TestHost.installLauncherApp(app, a[0]).nonLocalizedLabel = a[1];
        }
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        // the detect mode may need usage access: the person has granted it
        TestHost.setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        // the store reads the launcher apps of this host and its own saved locks
        AppServiceClient.getInstance(app).refreshList();
        TestHost.setDetectMode(app, DetectService.modeNone);
    }

    @After
    public void tearDown() throws Exception {
        TestHost.setDetectMode(app, DetectService.modeNone);
    }

    /** What the phone does from the launcher icon: the splash, the lock screen, the PIN, then the home list. */
    private Activity openHomeFromTheStart() throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (next != null && !next.getComponent().getClassName().equals(AppListActivity.class.getName())) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = null;
            for (int t = 0; next == null && t < 100; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                if (screen instanceof LockActivity) {
                    TestHost.enterPin(screen, "123456");
                }
                next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
        assertNotNull("the start stopped at " + screen, next);
        assertNull(next.getStringExtra("extra_src"));
        Activity home = Robolectric.buildActivity(AppListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opened as the lock screen opens it after a correct PIN. */
    private Activity openHome() {
        Activity home = Robolectric.buildActivity(AppListActivity.class, new Intent(app, AppListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static List<String> shownLabels(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.app_list);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.getVisibility() == View.VISIBLE && row.findViewById(R.id.h4).getVisibility() == View.VISIBLE) {
                labels.add(((TextView) row.findViewById(R.id.h5)).getText().toString());
            }
        }
        return labels;
    }

    private static void tapApp(Activity home, String label) {
        ListView list = (ListView) home.findViewById(R.id.app_list);
        // the next frame lays the list out anew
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

    private static ListView openMenu(Activity home) {
        home.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return TestHost.findList(popup.getWindow().getDecorView());
    }

    @Test
    public void tappingAnAppLocksItInTheStoreAndTappingAgainUnlocksIt() throws Exception {
        Activity home = openHomeFromTheStart();
        AppInfo whatsapp = new AppInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.activityName = "com.whatsapp.Main";
        TextView count = (TextView) home.findViewById(R.id.app_count);
        assertEquals("0 apps are protected", count.getText().toString());

        tapApp(home, "WhatsApp");
        assertTrue(AppServiceClient.getInstance(app).isAppLocked(whatsapp));
        assertEquals(1, AppServiceClient.getInstance(app).getLockedApps().size());
        assertEquals("WhatsApp is locked", ShadowToast.getTextOfLatestToast());
        assertEquals("1 apps are protected", count.getText().toString());
        assertTrue(AppPrefs.isProtectEnabled(app));

        tapApp(home, "WhatsApp");
        assertFalse(AppServiceClient.getInstance(app).isAppLocked(whatsapp));
        assertEquals("WhatsApp is unlocked", ShadowToast.getTextOfLatestToast());
        assertEquals("0 apps are protected", count.getText().toString());
        // with nothing locked protection is off
        assertFalse(AppPrefs.isProtectEnabled(app));
    }

    @Test
    public void inUsageStatsModeWithoutUsageAccessATapAsksForAccessAndLocksNothing() throws Exception {
        TestHost.setDetectMode(app, DetectService.modeJThread);
        TestHost.setUsageAccess(app, AppOpsManager.MODE_DEFAULT);
        Activity home = openHome();
        tapApp(home, "WhatsApp");
        assertEquals(0, AppServiceClient.getInstance(app).getLockedCount());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.h6), ((TextView) prompt.findViewById(R.id.ce)).getText().toString());
    }

    @Test
    public void typingPartOfALabelOrItsPinyinFindsTheAppAndBackClosesTheSearch() {
        Activity home = openHome();
        assertEquals(Arrays.asList("微信", "WhatsApp", "Notes"), shownLabels(home));
        home.findViewById(R.id.search_button).performClick();
        TextView input = (TextView) home.findViewById(R.id.search_input);
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_bar).getVisibility());

        input.setText("HATS");
        assertEquals(Arrays.asList("WhatsApp"), shownLabels(home));
        input.setText("xin");
        assertEquals(Arrays.asList("微信"), shownLabels(home));
        // a found app is locked by tapping it there
        tapApp(home, "微信");
        assertEquals("com.tencent.mm", AppServiceClient.getInstance(app).getLockedApps().get(0).packageName);
        assertEquals(1, AppServiceClient.getInstance(app).getLockedCount());
        input.setText("zz");
        assertEquals(new ArrayList<String>(), shownLabels(home));

        // the first back only closes the search and shows every app again
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(View.GONE, home.findViewById(R.id.search_bar).getVisibility());
        assertEquals(Arrays.asList("微信", "WhatsApp", "Notes"), shownLabels(home));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachMenuItemStartsItsScreen() throws Exception {
        // an intruder was caught once, so the intruder photo entry is offered
        ProtectLogDao.getInstance(app).insertLog("com.whatsapp", "WhatsApp", -1);
        Activity home = openHome();
        List<String> started = new ArrayList<String>();
        for (int item = 0; ; item++) {
            ListView items = openMenu(home);
            if (item == items.getAdapter().getCount()) {
                break;
            }
            items.performItemClick(items.getChildAt(item), item, item);
            // the item's action runs on the app's background thread
            Intent next = null;
            for (int t = 0; next == null && t < 50; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
                next = shadowOf(home).getNextStartedActivity();
            }
            assertNotNull("menu item " + item, next);
            started.add(next.getComponent().getClassName());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(Arrays.asList(ThemeListActivity.class.getName(), PersonnateGuideActivity.class.getName(),
                ProtectLogPhotoShow.class.getName(), AppSettingsPreferences.class.getName(),
                FeedbackActivity.class.getName(), AboutActivity.class.getName()), started);
    }

    @Test
    public void withNoIntruderCaughtTheMenuOffersNoIntruderPhoto() {
        // the log database outlives a test
        for (ProtectedLogItemInfo log : ProtectLogDao.getInstance(app).queryLogs()) {
            ProtectLogDao.getInstance(app).deleteLog(log.logId);
        }
        ListView items = openMenu(openHome());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.ce)).getText().toString());
        }
        assertEquals(Arrays.asList("Themes", "Disguise lock", "Settings", "Feedback", "About"), titles);
    }
}
