package com.dorsario.privacyace;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.EditText;

import com.dorsario.privacyace.activity.ProtectLogSettings;
import com.dorsario.privacyace.component.upgrade.UpgradeInfo;
import com.dorsario.privacyace.preference.CheckBoxPreference;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.widget.numberlock.NumericKeyboard;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the settings the way the app list menu does (ActivityNavigator.openAppSettings). */
    private ActivityController<AppSettingsPreferences> openSettings() {
        Activity menuHost = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openAppSettings(menuHost);
        Intent intent = shadowOf(menuHost).getNextStartedActivity();
        ActivityController<AppSettingsPreferences> c = Robolectric.buildActivity(AppSettingsPreferences.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** A tap on the row of the preference with this key. */
    private static void click(PreferenceActivity settings, String key) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            if (item instanceof android.preference.Preference && key.equals(((android.preference.Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    private static CheckBoxPreference checkBox(AppSettingsPreferences settings, String key) {
        return (CheckBoxPreference) settings.getPreferenceManager().findPreference(key);
    }

    @Test
    public void chargingLockSetByUserIsStoredAndReadBack() {
        AppPrefs.setRemoteScreenLock(app, true);
        AppSettingsPreferences settings = openSettings().get();
        // not set by the user yet: the remote flag shows
        assertTrue(checkBox(settings, "pref_key_power_saving_lockscreen").isChecked());

        click(settings, "pref_key_power_saving_lockscreen");
        assertFalse(AppPrefs.isPowerSavingLockscreen(app));
        assertTrue(AppPrefs.isSavingSet(app));

        // the user's choice now wins over the remote flag
        AppSettingsPreferences again = openSettings().get();
        assertFalse(checkBox(again, "pref_key_power_saving_lockscreen").isChecked());
    }

    @Test
    public void relockFollowsRemoteFlagUntilUserSetsIt() {
        AppPrefs.setRemoteLockAppWhenScreenOff(app, true);
        AppSettingsPreferences settings = openSettings().get();
        assertTrue(checkBox(settings, "pref_key_power_off_relock").isChecked());
        assertTrue(AppPrefs.isPowerOffRelock(app));

        click(settings, "pref_key_power_off_relock");
        assertFalse(AppPrefs.isPowerOffRelock(app));
        assertTrue(AppPrefs.isRelockSet(app));

        AppPrefs.setRemoteLockAppWhenScreenOff(app, false);
        click(openSettings().get(), "pref_key_power_off_relock");
        AppSettingsPreferences again = openSettings().get();
        // the remote flag (now false) no longer overrides the user's choice
        assertTrue(checkBox(again, "pref_key_power_off_relock").isChecked());
        assertTrue(AppPrefs.isPowerOffRelock(app));
    }

    @Test
    public void changePasswordOpensLockScreenInSetMode() {
        AppSettingsPreferences settings = openSettings().get();
        click(settings, "pref_settings_update_password");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("LOCK_TYPE", -1));
    }

    @Test
    public void securityQuestionAndIntruderPhotoRowsOpenTheirScreens() {
        AppSettingsPreferences settings = openSettings().get();
        click(settings, "pref_settings_security_question");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNull(next.getStringExtra("extra_to"));
        Activity question = Robolectric.buildActivity(SetSecurityQuestion.class, next).setup().get();
        ((EditText) question.findViewById(R.id.fl)).setText("2024");
        question.findViewById(R.id.fm).performClick();
        assertEquals("2024", AppPrefs.getSafeAnswer(app));

        click(settings, "pref_settings_intruder_photo");
        next = shadowOf(settings).getNextStartedActivity();
        ProtectLogSettings photo = Robolectric.buildActivity(ProtectLogSettings.class, next).setup().get();
        click(photo, "pref_key_protect_take_photo_enable");
        assertTrue(AppPrefs.isTakePhotoProtectEnabled(app));
    }

    @Test
    public void newPinEnteredTwiceOnTheChangePasswordScreenReplacesTheOldOne() throws Exception {
        AppPrefs.savePassword(app, AppPrefs.numberType, "123456");
        AppSettingsPreferences settings = openSettings().get();
        click(settings, "pref_settings_update_password");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NumericKeyboard keyboard = findKeyboard(lock.getWindow().getDecorView());
        typePin(keyboard, "654321");
        typePin(keyboard, "654321");
        assertEquals("654321", AppPrefs.getPassText(app));
        assertTrue(lock.isFinishing());
    }

    /** Taps each digit's key where the keyboard laid it out, then lets the entry animations run. */
    private static void typePin(NumericKeyboard keyboard, String pin) throws Exception {
        Field f = NumericKeyboard.class.getDeclaredField("keyPoints");
        f.setAccessible(true);
        Point[][] keys = (Point[][]) f.get(keyboard);
        for (char c : pin.toCharArray()) {
            int d = c - '0';
            Point p = d == 0 ? keys[3][1] : keys[(d - 1) / 3][(d - 1) % 3];
            keyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
            keyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p.x, p.y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static NumericKeyboard findKeyboard(View v) {
        if (v instanceof NumericKeyboard && v.isShown()) {
            return (NumericKeyboard) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumericKeyboard k = findKeyboard(((ViewGroup) v).getChildAt(i));
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }

    @Test
    public void upgradeOfferInNewIntentShowsDialogOnlyForNewerVersion() {
        ActivityController<AppSettingsPreferences> c = openSettings();
        Intent old = new Intent().putExtra(UpgradeInfo.EXTRA_PACKAGE_NAME, app.getPackageName())
                .putExtra(UpgradeInfo.EXTRA_DOWNLOAD_URL, "http://download.example/a.apk")
                .putExtra(UpgradeInfo.EXTRA_VERSION_CODE, 1);
        c.newIntent(old);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        c.newIntent(new Intent(old).putExtra(UpgradeInfo.EXTRA_VERSION_CODE, 2));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
