package com.dorsario.privacyace;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.category.AppCategories;
import com.dorsario.privacyace.util.category.AppCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Remote config: OnlineConfig.fetchIfExpired writes the remote flags at most once a day and a failed
 * fetch leaves the old values; AppCategories starts from the asset category.bin and takes a changed
 * list. The server's answer is handed to the code where it receives it, the return of
 * HttpClientUtil.get.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoteConfigTest.AnsweringHttp.class, instrumentedPackages = "com.dorsario.privacyace.util.HttpClientUtil")
public class RemoteConfigTest {
    private static final String CONFIG = "filename=applockglobalconfig";
    private static final String CATEGORIES = "filename=applockpkglist";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // the start fetches both itself; let those (unanswered) fetches end first
        waitFor(CONFIG, 1);
        waitFor(CATEGORIES, 1);
        waitForWorkers();
    }

    @After
    public void tearDown() {
        AnsweringHttp.answers.clear();
        AnsweringHttp.urls.clear();
    }

    @Test
    public void configAnswerWritesTheFlagsOnceADay() throws Exception {
        AnsweringHttp.answers.put(CONFIG, "{\"screenlock\":true,\"lockappwhensceenlock\":true}");

        OnlineConfig.fetchIfExpired(context);
        waitFor(CONFIG, 2);
        waitForWorkers();

        assertTrue(AppPrefs.isRemoteScreenLock(context));
        assertTrue(AppPrefs.isRemoteLockAppWhenScreenOff(context));
        assertTrue(AnsweringHttp.last(CONFIG).startsWith("http://cfg.appconfig.example/json?pid=801002&" + CONFIG));

        // within 24 h there is no second request
        OnlineConfig.fetchIfExpired(context);
        Thread.sleep(300);
        assertEquals(2, AnsweringHttp.count(CONFIG));
    }

    @Test
    public void failedOrBrokenConfigFetchLeavesTheOldValues() throws Exception {
        AppPrefs.setRemoteScreenLock(context, true);
        AppPrefs.setRemoteLockAppWhenScreenOff(context, true);

        OnlineConfig.fetchIfExpired(context);
        waitFor(CONFIG, 2);
        waitForWorkers();
        AnsweringHttp.answers.put(CONFIG, "<html>busy</html>");
        OnlineConfig.fetchIfExpired(context);
        waitFor(CONFIG, 3);
        waitForWorkers();

        assertTrue(AppPrefs.isRemoteScreenLock(context));
        assertTrue(AppPrefs.isRemoteLockAppWhenScreenOff(context));
        assertEquals(0, PrefsHelper.getLong(context, "pref_key_last_get_remote_config_time", 0));
    }

    @Test
    public void categoriesComeFromTheAssetUntilAChangedListArrives() throws Exception {
        File file = context.getFileStreamPath("category.bin");
        file.delete();
        AppCategory social = AppCategories.loadCategories(context).get(1);
        assertTrue(social.recommends.containsKey("com.whatsapp"));
        String asset = FileUtils2.readFile(file);

        // a failed refresh keeps the file
        AppCategories.refreshAsync(context);
        waitFor(CATEGORIES, 2);
        waitForWorkers();
        assertEquals(asset, FileUtils2.readFile(file));

        String changed = "{\"pkglist\":[{\"type\":1,\"recommends\":[{\"pkgname\":\"org.example.chat\",\"info\":1}]}]}";
        AnsweringHttp.answers.put(CATEGORIES, changed);
        AppCategories.refreshAsync(context);
        waitFor(CATEGORIES, 3);
        waitForWorkers();
        assertEquals(changed, FileUtils2.readFile(file));
        social = AppCategories.loadCategories(context).get(1);
        assertTrue(social.recommends.containsKey("org.example.chat"));
        assertFalse(social.recommends.containsKey("com.whatsapp"));
    }

    private static void waitFor(String what, int requests) throws InterruptedException {
        for (int i = 0; i < 100 && AnsweringHttp.count(what) < requests; i++) {
            Thread.sleep(100);
        }
        assertEquals(requests, AnsweringHttp.count(what));
    }

    /** Waits until the fetch threads of OnlineConfig and AppCategories have ended. */
    private static void waitForWorkers() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : e.getValue()) {
                    String cls = frame.getClassName();
                    busy |= cls.startsWith(OnlineConfig.class.getName() + "$") || cls.startsWith(AppCategories.class.getName() + "$");
                }
            }
            if (!busy) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** The server's side of HttpClientUtil.get: records the url and gives the answer set for it. */
    @Implements(HttpClientUtil.class)
    public static class AnsweringHttp {
        static final Map<String, String> answers = new HashMap<>();
        static final List<String> urls = new ArrayList<>();

        static synchronized int count(String what) {
            int n = 0;
            for (String url : urls) {
                n += url.contains(what) ? 1 : 0;
            }
            return n;
        }

        static synchronized String last(String what) {
            String found = null;
            for (String url : urls) {
                found = url.contains(what) ? url : found;
            }
            return found;
        }

        @Implementation
        protected String get(String url, Map<String, String> headers) {
            synchronized (AnsweringHttp.class) {
                urls.add(url);
            }
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (url.contains(answer.getKey())) {
                    return answer.getValue();
                }
            }
            return null;
        }
    }
}
