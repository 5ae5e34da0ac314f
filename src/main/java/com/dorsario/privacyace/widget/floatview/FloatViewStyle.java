package com.dorsario.privacyace.widget.floatview;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Default styles of ProgressView's circular and linear drawables.
 */
public final class FloatViewStyle {
    public static final int Material_Drawable_CircularProgress = R.style.Material_Drawable_CircularProgress;
    public static final int Material_Drawable_LinearProgress = R.style.Material_Drawable_LinearProgress;
}
