package com.dorsario.privacyace.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetix.ad.config.OnlineConfig;
import com.dorsario.privacyace.DefaultLockHandler;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen's notice slot 1001: it asks the ad layer for an ad of the placement the stored
 * online config describes and shows what the network answers.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenAdTest {
    private static final String TARGET = "com.example.chat";
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new process would start without the ad singletons of an earlier test
        clearStatic(com.dormetix.ad.AdManager.class, "instance");
        clearStatic(OnlineConfig.class, "instance");
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        PackageInfo info = new PackageInfo();
        info.packageName = TARGET;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = TARGET;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = TARGET;
        activity.name = TARGET + ".Main";
        activity.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void slotShowsTheAdTheConfiguredNetworkAnswers() throws Exception {
        storeConfig("{\"1001\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-1001\"}]}}");
        Activity lock = launchLock();

        ViewGroup tip = waitForNotice(lock);
        assertEquals(View.VISIBLE, tip.getVisibility());
        List<String> texts = texts(tip, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Sponsored: fb-1001"));
        assertTrue(texts.contains("A plain ad answered for placement fb-1001"));
        assertTrue(texts.contains("Learn More"));
        ImageView icon = find(tip, ImageView.class);
        assertNotNull(icon);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void clickOpensTheAdsLinkAndEmptiesTheSlot() throws Exception {
        storeConfig("{\"1001\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-1001\"}]}}");
        Activity lock = launchLock();
        ViewGroup tip = waitForNotice(lock);

        find(tip, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://ads.example/fb/fb-1001/landing", opened.getDataString());
        assertEquals(0, tip.getChildCount());
        assertNull(com.dormetix.ad.AdManager.getInstance().getAdView(lock, 1001));
    }

    @Test
    public void withoutAConfiguredSourceTheSlotStaysEmpty() throws Exception {
        Activity lock = launchLock();

        ViewGroup tip = (ViewGroup) lock.findViewById(R.id.ef);
        assertEquals(0, tip.getChildCount());
        assertFalse(lock.isFinishing());
        assertNull(com.dormetix.ad.AdManager.getInstance().getAdView(lock, 1001));
    }

    /** What the config fetch stores: the "ad" section of the answer, and the time it came. */
    private void storeConfig(String adSection) {
        app.getSharedPreferences("hadcfg", Context.MODE_PRIVATE).edit()
                .putString("pref_online_config", "{\"ad\":" + adSection + "}")
                .putLong("pref_online_config_time", System.currentTimeMillis()).commit();
    }

    private Activity launchLock() throws Exception {
        new DefaultLockHandler(app).launchLock(TARGET, TARGET + ".Main");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        // the page preloads on a thread before it asks for the ad
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return lock;
    }

    /** The notice container once it shows something; the ad's images come from the network's image host. */
    private static ViewGroup waitForNotice(Activity lock) throws Exception {
        ViewGroup tip = (ViewGroup) lock.findViewById(R.id.ef);
        for (int i = 0; i < 150 && tip.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return tip;
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
