package com.dorsario.privacyace.service;

import android.content.Context;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.HttpClientUtil;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * PrivacyWhitelistTask asks AppBlacklistFetcher which launcher packages are privacy apps and flags
 * them "privacy_app_<pkg>". The server's answer is handed to the code where it receives it, the
 * return of HttpClientUtil.post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrivacyAppListTest.AnsweringHttp.class, instrumentedPackages = "com.dorsario.privacyace.util.HttpClientUtil")
public class PrivacyAppListTest {
    private static final List<String> APPS = Arrays.asList("org.example.a", "org.example.b", "org.example.c");

    @Test
    public void answeredPackagesAreFlaggedAsPrivacyApps() {
        Context context = run("{\"ret\":200,\"statusCode\":[5]}");

        assertTrue(AnsweringHttp.url.startsWith("http://a.content.example/search/trends?uid="));
        assertFalse(AnsweringHttp.sentList.isEmpty());
        assertFalse(AnsweringHttp.sentList.contains("org.example"));
        // 5 = 101: the first and the third
        assertTrue(PrefsHelper.getBoolean(context, "privacy_app_org.example.a", false));
        assertFalse(PrefsHelper.getBoolean(context, "privacy_app_org.example.b", false));
        assertTrue(PrefsHelper.getBoolean(context, "privacy_app_org.example.c", false));
    }

    @Test
    public void failedOrMismatchedAnswerFlagsNothing() {
        for (String answer : new String[] {null, "{\"ret\":500,\"statusCode\":[7]}", "{\"ret\":200,\"statusCode\":[1,7]}"}) {
            Context context = run(answer);
            for (String app : APPS) {
                assertFalse(answer, PrefsHelper.getBoolean(context, "privacy_app_" + app, false));
            }
        }
    }

    private static Context run(String answer) {
        Context context = RuntimeEnvironment.getApplication();
        AnsweringHttp.body = answer;
        PrivacyManager manager = PrivacyManager.getInstance(context);
        // the singleton outlives the test's application: give it this one's
        manager.context = context;
        new PrivacyWhitelistTask(manager, APPS).run();
        assertEquals(1, AnsweringHttp.calls);
        AnsweringHttp.calls = 0;
        return context;
    }

    /** The server's side of HttpClientUtil.post: records what was sent and gives the set answer. */
    @Implements(HttpClientUtil.class)
    public static class AnsweringHttp {
        static String body;
        static String url;
        static String sentList;
        static int calls;

        @Implementation
        protected String post(String url, List<NameValuePair> params, boolean responseBodyRequired, int[] statusCodes) {
            calls++;
            AnsweringHttp.url = url;
            sentList = params.get(0).getName().equals("p") ? params.get(0).getValue() : null;
            statusCodes[0] = body == null ? 0 : 200;
            return body;
        }
    }
}
