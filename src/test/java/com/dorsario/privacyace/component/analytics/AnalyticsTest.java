package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.os.Bundle;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.FileUtils2;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.StoragePaths;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Analytics and crashes: StatLogger's events reach Firebase Analytics through FirebaseAnalyticsHelper;
 * StatsReporter starts the statistics agent with the user and device values; an uncaught exception
 * goes to CrashHandler, which writes crash.log. What Firebase is handed is read at FirebaseAnalytics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnalyticsTest.RecordingAnalytics.class, instrumentedPackages = "com.google.firebase.analytics.FirebaseAnalytics")
public class AnalyticsTest {

    @Test
    public void statEventsReachFirebaseWithValueMemoAndUserProperties() {
        StatLogger.sendStatP();
        StatLogger.sendNamedString("NV", "login");

        Bundle pp = RecordingAnalytics.events.get("PP");
        assertEquals(1, pp.getInt("value"));
        Bundle nv = RecordingAnalytics.events.get("NV");
        assertEquals("login", nv.getString("value"));
        assertEquals("登录界面进入次数", nv.getString("memo"));
        assertTrue(RecordingAnalytics.properties.containsKey("locale"));
    }

    @Test
    public void statsReporterStartsTheAgentWithUserAndDevice() {
        Context context = RuntimeEnvironment.getApplication();
        ActivationManager.userId = null;
        PrefsHelper.putString(context, "pref_ui", "u42");

        UsageStats.getAdvertisingId();

        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QiigameAgent")) {
            told.add(item.msg);
        }
        assertTrue(told.toString(), told.contains("useId = u42"));
        assertTrue(told.contains("par1 = " + ActivationManager.getDeviceId(context)));
        assertTrue(told.contains("appsflyerOpen = true"));
    }

    @Test
    public void uncaughtExceptionIsWrittenToCrashLog() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        crashing.start();
        crashing.join();

        String log = FileUtils2.readFile(new File(StoragePaths.getAppFilePath("crash.log")));
        assertTrue(log.contains("GMT"));
        assertTrue(log.contains("java.lang.IllegalStateException: crash for the log"));
    }

    /** Firebase's side: records the events and user properties it is handed. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final Map<String, Bundle> events = new HashMap<>();
        static final Map<String, String> properties = new HashMap<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.put(name, params);
        }

        @Implementation
        protected void setUserProperty(String name, String value) {
            properties.put(name, value);
        }
    }
}
