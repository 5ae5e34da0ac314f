/*
 * Settings screen loaded from a preference XML with two checkboxes, power-saving lockscreen and
 * relock when the screen goes off. Change listeners record that the user has touched each box.
 * onStart uses those flags to decide whether a remote default may still overwrite the box. A
 * successful activity result ticks the power-saving box, and new intents go to UpgradeChecker.
 */
package com.dorsario.privacyace;

import android.content.Intent;
import android.os.Bundle;

import com.dorsario.privacyace.activity.SettingsBaseActivity;
import com.dorsario.privacyace.component.upgrade.UpgradeChecker;
import com.dorsario.privacyace.preference.CheckBoxPreference;
import com.dorsario.privacyace.preference.Preference;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class AppSettingsPreferences extends SettingsBaseActivity {

    private CheckBoxPreference powerSavingPref;
    private CheckBoxPreference powerOffRelockPref;
    private UpgradeChecker lockScreenHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Switches on resultCode only, so any request that returns RESULT_OK ticks the
        // power-saving box.
        switch (resultCode) {
            case RESULT_OK:
                ((CheckBoxPreference) getPreferenceManager().findPreference("pref_key_power_saving_lockscreen")).setChecked(true);
                StatLogger.sendStatL(1);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.c);
        this.lockScreenHelper = new UpgradeChecker(this);

        this.powerSavingPref = (CheckBoxPreference) getPreferenceManager().findPreference("pref_key_power_saving_lockscreen");
        this.powerSavingPref.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
                // Marks the setting as user-chosen so setupTitleBar stops applying the remote
                // default. Returning true lets the new value be stored.
                AppPrefs.setSavingSet(getContext(), true);
                return true;
            }
        });

        this.powerOffRelockPref = (CheckBoxPreference) getPreferenceManager().findPreference("pref_key_power_off_relock");
        this.powerOffRelockPref.setOnPreferenceChangeListener(new android.preference.Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(android.preference.Preference preference, Object newValue) {
                AppPrefs.setRelockSet(getContext(), true);
                return true;
            }
        });

        Preference updatePassword = (Preference) getPreferenceManager().findPreference("pref_settings_update_password");
        updatePassword.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                StatLogger.resetStat();
                // Returning false leaves the click unhandled, so the preference's default click
                // handling still runs after the stats reset.
                return false;
            }
        });
        StatLogger.sendNamedInt("A35", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setupTitleBar();
    }

    private void setupTitleBar() {
        // Until the user has changed a box, it mirrors the remote default each time the screen
        // starts. Example: with saving not set and the remote lock true, the power-saving box is
        // checked. Once saving is set, the box is forced checked only when the stored power-saving
        // value is true.
        if (!AppPrefs.isSavingSet(getContext())) {
            powerSavingPref.setChecked(AppPrefs.isRemoteScreenLock(getContext()));
        }

        if (AppPrefs.isSavingSet(getContext()) && AppPrefs.isPowerSavingLockscreen(getContext())) {
            powerSavingPref.setChecked(AppPrefs.isPowerSavingLockscreen(getContext()));
        }

        if (!AppPrefs.isRelockSet(getContext())) {
            powerOffRelockPref.setChecked(AppPrefs.isRemoteLockAppWhenScreenOff(getContext()));
        }
    }

    private static int counter = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.lockScreenHelper.checkUpgrade(intent);
    }
}
