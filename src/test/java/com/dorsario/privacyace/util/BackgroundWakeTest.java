package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.service.DetectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AllianceInvoker.invokeIfDue runs at most once a day; the DelayedRunner that App starts watches the
 * data directory and opens the uninstall page once it is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWakeTest {
    private static final String LAST = "pref_key_alliance_last_invoke_time";
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void allianceIsInvokedOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.removePref(context, LAST);
        AllianceInvoker.invokeIfDue(context);
        long first = PrefsHelper.getLong(context, LAST, 0);
        assertTrue(System.currentTimeMillis() - first < 1000);

        long hourAgo = System.currentTimeMillis() - DAY / 24;
        PrefsHelper.putLong(context, LAST, hourAgo);
        AllianceInvoker.invokeIfDue(context);
        assertEquals(hourAgo, PrefsHelper.getLong(context, LAST, 0));

        // a day later, or a clock set back, it runs again
        for (long last : new long[] {System.currentTimeMillis() - DAY - 1, System.currentTimeMillis() + DAY}) {
            PrefsHelper.putLong(context, LAST, last);
            AllianceInvoker.invokeIfDue(context);
            assertTrue(Math.abs(System.currentTimeMillis() - PrefsHelper.getLong(context, LAST, 0)) < 1000);
        }
    }

    @Test
    public void uninstallWatcherOpensTheFeedbackPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DelayedRunner runner = new DelayedRunner(context, context.getPackageName(), DetectService.class.getName(), 0, false,
                "http://uninstall.example/uninstall.html");
        runner.start();
        Field field = DelayedRunner.class.getDeclaredField("observer");
        field.setAccessible(true);
        for (int i = 0; i < 50 && field.get(runner) == null; i++) {
            Thread.sleep(100);
        }
        FileObserver observer = (FileObserver) field.get(runner);
        assertNotNull(observer);

        // Robolectric's FileObserver reports no DELETE_SELF: remove the directory and give the event
        File dataDir = new File(context.getApplicationInfo().dataDir);
        File away = new File(dataDir.getPath() + ".removed");
        assertTrue(dataDir.renameTo(away));
        try {
            observer.onEvent(FileObserver.DELETE_SELF, null);
        } finally {
            away.renameTo(dataDir);
        }

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://uninstall.example/uninstall.html", opened.getDataString());
    }
}
