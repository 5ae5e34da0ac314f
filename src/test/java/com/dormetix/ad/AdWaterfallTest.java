package com.dormetix.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetix.ad.affiliate.GgNativeAdWrapper;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.config.AdPreloadPool;
import com.dormetix.ad.config.OnlineConfig;
import com.dormetix.ad.config.PlacementConfig;
import com.dormetix.ad.loader.AdConfigProvider;
import com.dormetix.ad.loader.AdLoaderFactory;
import com.dormetix.ad.loader.AdSettings;
import com.dorsario.privacyace.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the ad layer picks the source of a slot's ad from the stored online config, and the ttl and
 * freeze rules its loads rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new process would start without the ad singletons of an earlier test
        TestHost.clearStatic(AdManager.class, "instance");
        TestHost.clearStatic(OnlineConfig.class, "instance");
    }

    @Test
    public void serialWaterfallTakesTheFirstSourceThatLoads() throws Exception {
        TestHost.storeConfig(app, "{\"1002\":{\"waterfall\":[{\"type\":\"zz\",\"key\":\"z-2\"},"
                + "{\"type\":\"mv\",\"key\":\"mv-2\"},"
                + "{\"type\":\"fb\",\"key\":\"fb-2a\"},{\"type\":\"fb\",\"key\":\"fb-2b\"}]}}");

        assertEquals("Sponsored: fb-2a", loadTitle(1002));
    }

    @Test
    public void anAdMobSourceFillsTheSlotWithItsTitleAndImages() throws Exception {
        TestHost.storeConfig(app, "{\"1003\":{\"waterfall\":[{\"type\":\"gg\",\"key\":\"gg-3\"},{\"type\":\"fb\",\"key\":\"fb-3\"}]}}");

        assertEquals("Sponsored: gg-3", loadTitle(1003));
        ViewGroup card = (ViewGroup) AdManager.getInstance().getAdView(app, 1003);
        ImageView icon = TestHost.find(card.getChildAt(0), ImageView.class);
        assertNotNull(icon);
        assertNotNull(icon.getDrawable());
        assertTrue(card.getChildAt(1) instanceof ImageView);
        assertNotNull(((ImageView) card.getChildAt(1)).getDrawable());
    }

    @Test
    public void aFailedAdMobRequestHandsOnToTheNextSourceWithoutWaiting() throws Exception {
        TestHost.storeConfig(app, "{\"1009\":{\"waterfall\":[{\"type\":\"gg\",\"key\":\"gg-9\"},{\"type\":\"fb\",\"key\":\"fb-9\"}]}}");
        // AdMob refuses a request without an ad unit id
        AdSettings.setPromoAdFactory(new AdLoaderFactory() {
            @Override
            public NativeAd create(String source, String placementKey, String placementId) {
                return "gg".equals(source) ? new GgNativeAdWrapper(app, placementKey, "", placementKey, source) : null;
            }
        });
        long start = SystemClock.uptimeMillis();

        assertEquals("Sponsored: fb-9", loadTitle(1009));
        assertTrue(SystemClock.uptimeMillis() - start < 20000);
    }

    @Test
    public void parallelListGoesBeforeTheWaterfallAndWaitsForItsEarlierSources() throws Exception {
        TestHost.storeConfig(app, "{\"1004\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-4\"}],"
                + "\"parallel\":[{\"type\":\"mv\",\"key\":\"mv-4\"},{\"type\":\"fb\",\"key\":\"fb-4p\"}]}}");
        final boolean[] done = new boolean[1];
        AdManager.getInstance().loadAd(app, 1004, new AdListener2() {
            @Override
            public void onAdLoaded() {
                done[0] = true;
            }
        });
        idle(5);
        assertFalse(done[0]);

        idleUntil(done);
        assertTrue(done[0]);
        assertEquals("Sponsored: fb-4p", firstText(AdManager.getInstance().getAdView(app, 1004)));
    }

    @Test
    public void optionsOfTheCurrentNetworkComeFirstThenThePlacementsOwn() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        TestHost.storeConfig(app, "{\"1005\":{\"wifi\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"on-wifi\"}]},"
                + "\"apn\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"on-apn\"}]},"
                + "\"waterfall\":[{\"type\":\"fb\",\"key\":\"any\"}]},"
                + "\"1006\":{\"apn\":{\"fbkey\":\"on-apn\"},\"waterfall\":[{\"type\":\"fb\",\"key\":\"any\"}],\"fbkey\":\"any\"}}");

        PlacementConfig config = OnlineConfig.getPlacementConfig(app);
        assertEquals("on-wifi", config.getWaterfall("1005").get(0).second);
        assertEquals("any", config.getWaterfall("1006").get(0).second);
        assertEquals("any", config.getFacebookKey("1006"));
    }

    @Test
    public void pooledAdsAreDroppedOnceThePlacementsTtlPassed() throws Exception {
        TestHost.storeConfig(app, "{\"global\":{\"ttl\":{\"1006\":1}},"
                + "\"1006\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-6\"}]},"
                + "\"1007\":{\"waterfall\":[{\"type\":\"fb\",\"key\":\"fb-7\"}]}}");
        AdPreloadPool withTtl = new AdPreloadPool(app, "1006");
        AdPreloadPool withoutTtl = new AdPreloadPool(app, "1007");
        withTtl.preloadNow();
        withoutTtl.preloadNow();
        for (int i = 0; i < 200 && (withTtl.peek(false) == null || withoutTtl.peek(false) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(withTtl.peek(false));

        Thread.sleep(1100);

        assertNull(withTtl.peek(false));
        assertNotNull(withoutTtl.peek(false));
    }

    @Test
    public void aFailedSourceWaitsBehindTheOthersForADoublingFreeze() throws Exception {
        TestHost.storeConfig(app, "{\"global\":{\"freeze\":{\"fb\":{\"enable\":1,\"step\":60,\"max\":600}}},"
                + "\"1008\":{\"percent\":{\"fb\":100,\"gg\":0}}}");
        AdConfigProvider host = AdSettings.getHost();
        assertEquals("fb", host.buildLoadList("1008").peek());

        AdSettings.getInstance().reportLoadFailed(app, "fb", 1001, "no fill");
        assertEquals("gg", host.buildLoadList("1008").peek());
        SharedPreferences stored = app.getSharedPreferences("hadcfg", Context.MODE_PRIVATE);
        assertEquals(60000, stored.getLong("freed-fb", 0));

        // the freeze ran out while a load was on its way down the list: its failure freezes twice as long
        stored.edit().putLong("freet-fb", System.currentTimeMillis() - 61000).commit();
        AdSettings.getInstance().reportLoadFailed(app, "fb", 1001, "no fill");
        assertEquals(120000, stored.getLong("freed-fb", 0));
        assertEquals("gg", host.buildLoadList("1008").peek());

        AdSettings.getInstance().reportLoadSuccess(app, "fb");
        assertEquals("fb", host.buildLoadList("1008").peek());
    }

    /** Loads the slot through the façade and returns the title its ad view shows, null without one. */
    private String loadTitle(int slot) throws Exception {
        final boolean[] done = new boolean[1];
        AdManager.getInstance().loadAd(app, slot, new AdListener2() {
            @Override
            public void onAdLoaded() {
                done[0] = true;
            }

            @Override
            public void onAdError() {
                done[0] = true;
            }
        });
        idleUntil(done);
        View view = AdManager.getInstance().getAdView(app, slot);
        return view == null ? null : firstText(view);
    }

    /** Runs the main looper for the given seconds. */
    private static void idle(int seconds) throws Exception {
        for (int i = 0; i < seconds * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until done is set (at most 30 s of it), the image host answering meanwhile. */
    private static void idleUntil(boolean[] done) throws Exception {
        for (int i = 0; i < 300 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }
}
