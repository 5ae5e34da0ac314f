package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.HttpClientUtil;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Activation: getUserId POSTs the device values to /users/activate and stores pref_ui, pref_uc and
 * pref_ut from the answer; confirmActivation POSTs uid and key to /users/confirm once a day. The
 * server's answer is handed to the code where it receives it, the return of HttpClientUtil.post.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivationTest.AnsweringHttp.class, instrumentedPackages = "com.dorsario.privacyace.util.HttpClientUtil")
public class ActivationTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ActivationManager.userId = null;
        ActivationManager.activatedAt = null;
        ActivationManager.confirming = false;
        AnsweringHttp.requests.clear();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei1");
        shadowOf(tm).setSimSerialNumber("sim9");
        shadowOf(tm).setSubscriberId("imsi7");
    }

    @Test
    public void activateStoresTheAnswerAndConfirmSendsTheKeyADayLater() throws Exception {
        AnsweringHttp.answer("{\"success\":true,\"statusCode\":200,\"userId\":\"abcdef\"}", "5");

        assertEquals("abcdef", ActivationManager.getUserId(context));

        Map<String, String> sent = AnsweringHttp.requests.get("http://a.appservice.example/users/activate");
        assertEquals("a1b2_imei1_", sent.get("deviceId"));
        assertEquals("sim9_imsi7", sent.get("m0"));
        assertEquals(ChannelConfig.getProductId(context), sent.get("pid"));
        assertEquals("abcdef", PrefsHelper.getString(context, "pref_ui", null));
        assertEquals("5", PrefsHelper.getString(context, "pref_uc", null));
        assertTrue(PrefsHelper.getBoolean(context, "pref_in", false));

        // within the day nothing is confirmed
        ActivationManager.confirmActivation(context);
        Thread.sleep(300);
        assertNull(AnsweringHttp.requests.get("http://a.appservice.example/users/confirm"));

        // a day later: uid and the key made from the code's bits, "101" -> "ac"
        long twoDaysAgo = System.currentTimeMillis() - 2 * DAY;
        PrefsHelper.putLong(context, "pref_ut", twoDaysAgo);
        ActivationManager.activatedAt = null;
        AnsweringHttp.answer("{\"success\":false}", null);
        ActivationManager.confirmActivation(context);
        long stamp = waitForNewStamp(twoDaysAgo);
        Map<String, String> confirm = AnsweringHttp.requests.get("http://a.appservice.example/users/confirm");
        assertEquals("abcdef", confirm.get("uid"));
        assertEquals(md5(Base64.encodeToString("ac".getBytes(), Base64.NO_WRAP)).toUpperCase(), confirm.get("key"));
        assertTrue(System.currentTimeMillis() - stamp < DAY);
    }

    @Test
    public void confirmedUserDropsCodeAndFailedActivationStoresNothing() throws Exception {
        AnsweringHttp.answer(null, null);
        assertEquals("", ActivationManager.getUserId(context));
        assertNull(PrefsHelper.getString(context, "pref_ui", null));

        ActivationManager.userId = "abcdef";
        PrefsHelper.putString(context, "pref_uc", "5");
        PrefsHelper.putLong(context, "pref_ut", System.currentTimeMillis() - 2 * DAY);
        AnsweringHttp.answer("{\"success\":true,\"statusCode\":200}", null);
        ActivationManager.confirmActivation(context);
        for (int i = 0; i < 50 && PrefsHelper.getString(context, "pref_uc", null) != null; i++) {
            Thread.sleep(100);
        }
        assertNull(PrefsHelper.getString(context, "pref_uc", null));
        assertEquals(-1L, PrefsHelper.getLong(context, "pref_ut", -1));
    }

    private long waitForNewStamp(long old) throws InterruptedException {
        for (int i = 0; i < 50 && PrefsHelper.getLong(context, "pref_ut", old) == old; i++) {
            Thread.sleep(100);
        }
        return PrefsHelper.getLong(context, "pref_ut", old);
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** The server's side of HttpClientUtil.post: records what was sent and gives the set answer. */
    @Implements(HttpClientUtil.class)
    public static class AnsweringHttp {
        static final Map<String, Map<String, String>> requests = new HashMap<>();
        static String body;
        static String code;

        static void answer(String answerBody, String answerCode) {
            body = answerBody;
            code = answerCode;
        }

        @Implementation
        protected String post(String url, List<NameValuePair> params, boolean responseBodyRequired,
                int[] statusCodes, Map<String, String> responseHeaders) {
            Map<String, String> sent = new HashMap<>();
            for (NameValuePair p : new ArrayList<>(params)) {
                sent.put(p.getName(), p.getValue());
            }
            requests.put(url, sent);
            if (responseHeaders != null && code != null) {
                responseHeaders.put("code", code);
            }
            return body;
        }
    }
}
