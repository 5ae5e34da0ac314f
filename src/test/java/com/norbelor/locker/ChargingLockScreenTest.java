package com.norbelor.locker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorsario.privacyace.AppSettingsPreferences;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.TestHost;
import com.norbelor.locker.receiver.TriggerReceiver;
import com.norbelor.locker.view.LockerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging lock screen App registers through LockerManager, fed by the power-connected broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingLockScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // App registers the trigger once per process; here each test has a new App in the same process,
        // so the module's process-wide state is put back to what a fresh process has.
        TriggerReceiver receiver = (TriggerReceiver) staticField(LockerManager.class, "receiver").get(null);
        receiver.unregister();
        LockerManager.getInstance().registered = false;
        LockerManager.getInstance().register(app);
        staticField(TriggerReceiver.class, "lastTriggerTime").setLong(null, 0);
        LockerView.showing = false;
        // the battery state the system keeps as a sticky broadcast: 42 % on AC
        battery(BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    @Test
    public void powerConnectedShowsChargingScreenWithBatteryLevel() {
        setUserChoice(true);
        LockerView locker = plugIn();
        assertNotNull("no overlay shown", locker);
        assertTrue(LockerView.showing);
        TextView progress = (TextView) locker.findViewById(ViewIds.progress_text);
        assertEquals("Charging 42%", progress.getText().toString());
        assertEquals(View.VISIBLE, locker.findViewById(ViewIds.remain_text).getVisibility());
    }

    @Test
    public void offShowsNothing() {
        setUserChoice(false);
        assertNull(plugIn());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LockerView.showing);
    }

    @Test
    public void userChoiceWinsOverRemoteFlagOnceSet() {
        LockerStatus status = LockerManager.getInstance().getStatus();
        TestHost.defaultPrefs(app).edit().putBoolean("is_remote_screen_lock", true).commit();
        assertTrue("remote flag rules while the user has not chosen", status.isActive() && status.isShowing());
        setUserChoice(false);
        assertFalse(status.isActive() || status.isShowing());
    }

    @Test
    public void screenOffOnBatteryShowsTheUnplugScreen() {
        setUserChoice(true);
        battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        LockerView locker = (LockerView) overlays().get(0);
        assertNotNull(locker.findViewById(ViewIds.entry_battery));
        assertNull(locker.findViewById(ViewIds.progress_text));
    }

    @Test
    public void swipingAsideDismisses() {
        setUserChoice(true);
        LockerView locker = plugIn();
        long t = SystemClock.uptimeMillis();
        float y = locker.getHeight() / 2f;
        float[] xs = {300, 280, 240, 180, 120, 60, 20};
        locker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            locker.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        locker.dispatchTouchEvent(MotionEvent.obtain(t, t + xs.length * 30, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
        // frames: the layout scrolls on while it is drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(locker.getWidth(), locker.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && overlays().size() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            locker.draw(canvas);
        }
        assertEquals(0, overlays().size());
        assertFalse(LockerView.showing);
    }

    @Test
    public void settingsMenuOpensPinScreenAndDismisses() {
        setUserChoice(true);
        LockerView locker = plugIn();
        locker.findViewById(ViewIds.more).performClick();
        locker.findViewById(ViewIds.menu_item_setting).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.getPackageName() + "/" + AppSettingsPreferences.class.getName(), started.getStringExtra("extra_pkg_name"));
        assertEquals(0, overlays().size());
    }

    @Test
    public void triggersWithinTwoSecondsCountOnce() {
        setUserChoice(true);
        plugIn().dismiss();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, overlays().size());
    }

    @Test
    public void lockerActivityShowsItWhenOverlaysAreNotAllowed() {
        LockerActivity.show(app, true, 30, 60, 42);
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TextView progress = (TextView) activity.findViewById(ViewIds.progress_text);
        assertEquals("Charging 42%", progress.getText().toString());
        activity.findViewById(ViewIds.menu_item_setting).performClick();
        assertTrue(activity.isFinishing());
    }

    private LockerView plugIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> views = overlays();
        return views.isEmpty() ? null : (LockerView) views.get(0);
    }

    private void battery(int plugged, int status) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private void setUserChoice(boolean on) {
        TestHost.defaultPrefs(app).edit().putBoolean("pref_key_is_set_saving", true).putBoolean("pref_key_power_saving_lockscreen", on).commit();
    }

    private static Field staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
