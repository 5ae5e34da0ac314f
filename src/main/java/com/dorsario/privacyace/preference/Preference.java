package com.dorsario.privacyace.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the app's own preferences, inflated from the settings XML by class name.
 */
public class Preference extends android.preference.Preference {

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
