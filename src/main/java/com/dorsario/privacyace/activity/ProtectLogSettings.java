/*
 * Preference screen for the protect-photo feature, loaded from xml d: the wrong-password count
 * list is enabled only while photo taking is enabled, and its summary shows the display entry
 * matching the stored count.
 */
package com.dorsario.privacyace.activity;

import android.os.Bundle;
import android.preference.Preference;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.preference.CheckBoxPreference;
import com.dorsario.privacyace.preference.ListPreference;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.ToastManager;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class ProtectLogSettings extends SettingsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.d);
        initTakePhotoPreference();
        initWrongPasswordPreference();
    }

    private void initTakePhotoPreference() {
        CheckBoxPreference enableTakePhoto = (CheckBoxPreference) getPreferenceManager().findPreference("pref_key_protect_take_photo_enable");
        final ListPreference wrongPassword = (ListPreference) getPreferenceManager().findPreference("pref_take_photo_wrong_password_times");
        // The initial enabled state comes from the stored flag; the listener below then mirrors
        // each new checkbox value before it is saved.
        boolean canUse = AppPrefs.isTakePhotoProtectEnabled(App.getInstance());

        wrongPassword.setEnabled(canUse);
        wrongPassword.setShouldDisableView(!canUse);

        enableTakePhoto.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if ((newValue instanceof Boolean)) {
                    wrongPassword.setEnabled((Boolean) newValue);
                    wrongPassword.setShouldDisableView(!((Boolean) newValue).booleanValue());
                }
                // Returning true lets the preference store the new value.
                return true;
            }
        });
    }

    private void initWrongPasswordPreference() {
        ListPreference wrongPasswordPref = (ListPreference) getPreferenceManager().findPreference("pref_take_photo_wrong_password_times");
        // The stored count is an int but the list works with strings, so it is converted before
        // the lookup.
        String wrongPasswordNum = Integer.toString(AppPrefs.getWrongPasswordTimes(getBaseContext()));
        wrongPasswordPref.setSummary(getWrongPasswordSummary(wrongPasswordNum));
        wrongPasswordPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ToastManager.makeToast(ProtectLogSettings.this, getWrongPasswordSummary((String) newValue), 0).show();
                preference.setSummary(getWrongPasswordSummary((String) newValue));
                return true;
            }
        });
    }

    /**
     * Maps a stored value to its display text through the parallel arrays f (values) and c
     * (entries): if value equals values[2], entries[2] is returned. The loop runs over entries,
     * skips indexes past the end of values, and returns an empty string when nothing matches,
     * including a null value.
     */
    String getWrongPasswordSummary(String value){
        String str = "";
        String[] entries = getResources().getStringArray(R.array.c);
        String[] values = getResources().getStringArray(R.array.f);
        for (int i = 0; ; i++)
        {
            if (i >= entries.length) {
                return str;
            }
            if ((i < values.length) && (values[i].equals(value)))
            {
                return entries[i];
            }
        }
    }
}
