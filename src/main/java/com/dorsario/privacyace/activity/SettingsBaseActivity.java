/*
 * Preference screen that asks App to launch the lock screen on every start, before super.onStart
 * runs.
 */
package com.dorsario.privacyace.activity;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.preference.BasePreferenceActivity;

public class SettingsBaseActivity extends BasePreferenceActivity {

    protected void onStart() {
        App.getInstance().launchLockScreen();
        super.onStart();
    }
}
