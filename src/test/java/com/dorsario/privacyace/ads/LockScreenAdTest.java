package com.dorsario.privacyace.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetix.ad.config.OnlineConfig;
import com.dorsario.privacyace.DefaultLockHandler;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.dorsario.privacyace.util.AppPrefs;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        TestHost.clearStatic(com.dormetix.ad.AdManager.class, "instance");
        TestHost.clearStatic(OnlineConfig.class, "instance");
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        TestHost.installTargetApp(app, TARGET, null);
    }

    @Test
    public void slotShowsTheAdTheConfiguredNetworkAnswers() throws Exception {
        TestHost.storeConfig(app, "{\"1001\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-1001\"}]}}");
        Activity lock = launchLock();

        ViewGroup tip = waitForNotice(lock);
        assertEquals(View.VISIBLE, tip.getVisibility());
        List<String> texts = texts(tip, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Sponsored: fb-1001"));
        assertTrue(texts.contains("A plain ad answered for placement fb-1001"));
        assertTrue(texts.contains("Learn More"));
        ImageView icon = TestHost.find(tip, ImageView.class);
        assertNotNull(icon);
        assertNotNull(icon.getDrawable());
    }

    @Test
    public void clickOpensTheAdsLinkAndEmptiesTheSlot() throws Exception {
        TestHost.storeConfig(app, "{\"1001\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-1001\"}]}}");
        Activity lock = launchLock();
        ViewGroup tip = waitForNotice(lock);

        TestHost.find(tip, Button.class).performClick();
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

    private Activity launchLock() throws Exception {
        new DefaultLockHandler(app).launchLock(TARGET, TARGET + ".Main");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        // the page preloads on a thread before it asks for the ad
        TestHost.idleAndWait(30);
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
}
