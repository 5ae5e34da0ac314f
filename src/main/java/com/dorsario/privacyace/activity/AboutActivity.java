/*
 * Shows an about page on a preference screen. On creation it logs a stat event and inflates the
 * preference XML. It then titles the logo entry with a string plus the version name, and wires the
 * update and privacy entries to click handlers. The remaining lifecycle overrides only call the
 * superclass.
 */
package com.dorsario.privacyace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.dorsario.privacyace.preference.BasePreferenceActivity;
import com.dorsario.privacyace.preference.CustomPreference;
import com.dorsario.privacyace.preference.PreferenceCategory;
import com.dorsario.privacyace.support.v4.webview.SettingsWebviewActivity;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class AboutActivity extends BasePreferenceActivity {

    private Preference updatePreference;
    private PreferenceCategory category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatLogger.sendNamedInt("A37", 0);
        addPreferencesFromResource(R.xml.h);
        category = (PreferenceCategory) findPreference("pref_key_category_about");
        // The casts and lookups assume the XML defines these keys with these types; a missing key
        // makes onCreate throw.
        CustomPreference customPreference = (CustomPreference) category.findPreference("pref_key_about_logo");
        // The version name is read for a fixed package name, not for getPackageName().
        customPreference.setTitle(this.getResources().getString(R.string.gr) + AppInfoUtil.getVersionName(this, "com.justlock.applock.security.privacy.fingerprint.free"));
        updatePreference = category.findPreference("pref_key_about_update");
        updatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AppInfoUtil.checkForUpdate(AboutActivity.this);
                // Returning true marks the click as handled, here and in the privacy listener.
                return true;
            }
        });
        Preference privacyPreference =category.findPreference("pref_key_privacy");
        privacyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SettingsWebviewActivity.start(AboutActivity.this);
                return true;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
