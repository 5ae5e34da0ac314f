package com.dorsario.privacyace.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's preference category, inflated from the settings XML by class name.
 */
public class PreferenceCategory extends android.preference.PreferenceCategory {

    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
