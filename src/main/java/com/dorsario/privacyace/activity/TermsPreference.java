/*
 * Settings screen whose preference list is inflated from the R.xml.e resource on top of
 * SettingsBaseActivity.
 */
package com.dorsario.privacyace.activity;

import android.os.Bundle;

import com.justlock.applock.security.privacy.fingerprint.free.R;

public class TermsPreference extends SettingsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.e);
    }
}
