package com.dorsario.privacyace.widget.floatview;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * The app's own theme color attributes, resolved by ThemeUtils where the platform has none.
 */
public final class ThemeAttrs {
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int colorAccent = R.attr.colorAccent;
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int colorControlActivated = R.attr.colorControlActivated;
    public static final int colorControlHighlight = R.attr.colorControlHighlight;
}
