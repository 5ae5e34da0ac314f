package com.dorsario.privacyace.preference;

import android.content.Context;
import android.preference.PreferenceActivity;

import com.dorsario.privacyace.util.ToastHost;

/**
 * Base of the settings screens. It hosts toasts under its class name.
 */
public class BasePreferenceActivity extends PreferenceActivity implements ToastHost {

    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    public Context getContext() {
        return getBaseContext();
    }
}
