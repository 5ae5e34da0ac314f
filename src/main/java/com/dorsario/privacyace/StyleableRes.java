package com.dorsario.privacyace;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleable of ClickActionPreference.
 */
public final class StyleableRes {
    public static final int[] ClickActionPreference = R.styleable.ClickActionPreference;
    public static final int ClickActionPreference_showDialog = R.styleable.ClickActionPreference_showDialog;
}
