package com.dorsario.privacyace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.lock.LockAppFragment;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.widget.screenlock.LockPattenView;
import com.dorsario.privacyace.widget.screenlock.PatternPoint;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start: splash, the set-lock screen (the code entered twice), then the apps to lock;
 * a second start goes from the splash to the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aFirstStartStoresThePinAndOpensTheAppsToLock() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent lockIntent = waitForStart(splash);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(1, lockIntent.getIntExtra("LOCK_TYPE", 0));

        Activity lock = Robolectric.buildActivity(LockActivity.class, lockIntent).setup().get();
        settle();
        assertEquals(app.getString(R.string.df), text(lock, R.id.e7));
        // the pattern comes first; the switch button under it offers the PIN
        lock.findViewById(R.id.dz).performClick();
        settle();
        assertEquals(app.getString(R.string.dk), text(lock, R.id.e7));
        enterPin(lock, "135790");
        assertEquals(app.getString(R.string.dj), text(lock, R.id.e7));
        assertFalse(AppPrefs.getPrefs(app).contains("is_set_passwork"));
        enterPin(lock, "135790");

        // stored in the default preferences file, in plain text
        SharedPreferences prefs = TestHost.defaultPrefs(app);
        assertTrue(prefs.getBoolean("is_set_passwork", false));
        assertEquals(AppPrefs.numberType, prefs.getInt("pass_type", -1));
        assertEquals("135790", prefs.getString("pass_text", null));
        assertTrue(lock.isFinishing());
        Intent listIntent = shadowOf(lock).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals("extra_from_splash", listIntent.getStringExtra("extra_src"));

        Activity list = Robolectric.buildActivity(AppListActivity.class, listIntent).setup().get();
        settle();
        assertTrue(list.getFragmentManager().findFragmentByTag("applist") instanceof LockAppFragment);
        assertTrue(list.getFragmentManager().findFragmentByTag("applist").isVisible());
        assertEquals(app.getString(R.string.jp, "0"), text(list, R.id.ht));

        // a second start, in a new process: App.onCreate finds the first start consumed
        App.getInstance().setInitialized(AppPrefs.consumeFirstStartUp(app));
        Activity again = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        lockIntent = waitForStart(again);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(0, lockIntent.getIntExtra("LOCK_TYPE", 1));
        assertEquals(app.getPackageName() + "/" + SplashActivity.class.getName(), lockIntent.getStringExtra("extra_pkg_name"));
    }

    @Test
    public void aSecondEntryThatDiffersIsRefusedAndNothingIsStored() throws Exception {
        Intent intent = new Intent(app, LockActivity.class);
        intent.putExtra("extra_src", "extra_src_splash");
        intent.putExtra("LOCK_TYPE", 1);
        Activity lock = Robolectric.buildActivity(LockActivity.class, intent).setup().get();
        settle();

        // too short a pattern is not taken as the first entry
        drawPattern(lock, 0, 1);
        assertEquals(app.getString(R.string.eo), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.df), text(lock, R.id.e7));
        drawPattern(lock, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.de), text(lock, R.id.e7));
        drawPattern(lock, 0, 3, 6, 7);
        assertEquals(app.getString(R.string.dd), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.df), text(lock, R.id.e7));
        assertFalse(AppPrefs.getPrefs(app).contains("is_set_passwork"));
        assertFalse(AppPrefs.getPrefs(app).contains("pass_text"));

        lock.findViewById(R.id.dz).performClick();
        settle();
        enterPin(lock, "123456");
        enterPin(lock, "654321");
        assertEquals(app.getString(R.string.di), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.dk), text(lock, R.id.e7));
        assertFalse(AppPrefs.getPrefs(app).contains("is_set_passwork"));
        assertFalse(AppPrefs.getPrefs(app).contains("pass_text"));
        assertFalse(lock.isFinishing());
        assertNull(shadowOf(lock).getNextStartedActivity());

        // setup starts over: the next two matching entries are the new PIN
        enterPin(lock, "654321");
        enterPin(lock, "654321");
        assertEquals("654321", AppPrefs.getPassText(app));
        assertTrue(lock.isFinishing());
    }

    /**
     * Runs the main looper until the screen starts the next one; the splash waits on a background
     * thread for the service's app list (up to 10 polls of about 0.7 s on a phone with no other apps).
     */
    private static Intent waitForStart(Activity from) throws InterruptedException {
        for (int t = 0; t < 300; t++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("nothing started from " + from);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the view with this id that is on screen (the PIN and pattern layouts both hold one). */
    private static String text(Activity activity, int id) {
        return ((TextView) shown(activity.getWindow().getDecorView(), id)).getText().toString();
    }

    private static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the digits on the keypad, then lets the entry animations run. */
    private static void enterPin(Activity activity, String pin) {
        TestHost.tapPin(activity, pin);
        settle();
    }

    /** Draws the screen once (the view places its dots when drawn), then drags through the dots 0-8. */
    private static void drawPattern(Activity activity, int... dots) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        LockPattenView pattern = (LockPattenView) activity.findViewById(R.id.mb);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            PatternPoint dot = pattern.getPointMatrix()[dots[i] / 3][dots[i] % 3];
            assertNotNull(dot);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, action, dot.x, dot.y, 0));
            if (i == dots.length - 1) {
                pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dot.x, dot.y, 0));
            }
        }
        settle();
    }
}
