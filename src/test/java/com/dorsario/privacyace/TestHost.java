package com.dorsario.privacyace;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.dorsario.privacyace.applocklog.LogDbHelper;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.service.PrivacyManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.robolectric.Shadows.shadowOf;

/** Support code the tests share: the host's apps and settings, the app's singletons, the main looper. */
public final class TestHost {

    private TestHost() {
    }

    // Sets the static field (a singleton's instance) back to null, as a new process has it.
    public static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    // Clears the singletons of the locked-app store: PrivacyManager, AppServiceClient, LogDbHelper.
    public static void resetLockStore() throws Exception {
        clearStatic(PrivacyManager.class, "instance");
        clearStatic(AppServiceClient.class, "instance");
        clearStatic(LogDbHelper.class, "instance");
    }

    // The detector thread never ends: lets an earlier one wait for good, so the service starts a new one.
    public static void parkDetector() throws Exception {
        Field f = DetectService.class.getDeclaredField("thread");
        f.setAccessible(true);
        Object old = f.get(null);
        if (old != null) {
            Field service = Class.forName("com.dorsario.privacyace.service.AppDetectThread").getDeclaredField("detectService");
            service.setAccessible(true);
            Field enabled = DetectService.class.getDeclaredField("checkEnabled");
            enabled.setAccessible(true);
            ((AtomicBoolean) enabled.get(service.get(old))).set(false);
        }
        f.set(null, null);
    }

    // Adds the launcher activity pkg/pkg.Main to the host and returns its info.
    public static ActivityInfo installLauncherApp(Context app, String pkg) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return info;
    }

    // Installs the package pkg with the one activity pkg.Main (label: the app's label, or null for none).
    public static void installTargetApp(Context app, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = info.applicationInfo;
        info.activities = new ActivityInfo[]{activity};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // Grants (MODE_ALLOWED) or withholds the app's usage access.
    public static void setUsageAccess(Context app, int mode) {
        ((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    // The mode the detect service reports once it has picked its detector (the store outlives a test).
    public static void setDetectMode(Context app, int mode) throws Exception {
        Method set = PrivacyManager.class.getDeclaredMethod("setScanMode", int.class);
        set.setAccessible(true);
        set.invoke(PrivacyManager.getInstance(app), mode);
    }

    // The app's default preferences file, where AppPrefs keeps its values.
    public static SharedPreferences defaultPrefs(Context app) {
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    // What the config fetch stores: the "ad" section of the answer, and the time it came.
    public static void storeConfig(Context app, String adSection) {
        app.getSharedPreferences("hadcfg", Context.MODE_PRIVATE).edit()
                .putString("pref_online_config", "{\"ad\":" + adSection + "}")
                .putLong("pref_online_config_time", System.currentTimeMillis()).commit();
    }

    // Runs the main looper rounds times 100 ms, sleeping 50 ms after each so background threads move on.
    public static void idleAndWait(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    // Taps the digits on the keypad where it draws them (3 columns, 4 rows, 0 in the middle of the last).
    public static void tapPin(Activity activity, String pin) {
        View keyboard = activity.findViewById(R.id.ma);
        int keyWidth = (int) (keyboard.getWidth() / 3.5f);
        int keyHeight = keyboard.getHeight() / 4;
        for (char c : pin.toCharArray()) {
            int digit = c - '0';
            int row = digit == 0 ? 3 : (digit - 1) / 3;
            int column = digit == 0 ? 1 : (digit - 1) % 3;
            float x = keyboard.getWidth() / 2 - keyWidth + keyWidth * column;
            float y = keyboard.getHeight() / 2 - (int) (keyHeight * 1.5) + keyHeight * row;
            long now = SystemClock.uptimeMillis();
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    // Taps the PIN's digits on the keypad, then runs the main looper.
    public static void enterPin(Activity activity, String pin) {
        tapPin(activity, pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Clicks every button under view that shows this text.
    public static void clickButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    // The first ListView under view, or null.
    public static ListView findList(View view) {
        return find(view, ListView.class);
    }

    // The first view of this class under view (view itself included), or null.
    public static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
