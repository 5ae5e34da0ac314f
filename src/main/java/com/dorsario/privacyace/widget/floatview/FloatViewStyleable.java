package com.dorsario.privacyace.widget.floatview;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables read by the PopupWindow and ProgressView widgets.
 */
public final class FloatViewStyleable {
    public static final int[] PopupWindow = R.styleable.PopupWindow;
    public static final int PopupWindow_overlapAnchor = R.styleable.PopupWindow_overlapAnchor;

    public static final int[] ProgressView = R.styleable.ProgressView;
    public static final int ProgressView_pv_autostart = R.styleable.ProgressView_pv_autostart;
    public static final int ProgressView_pv_circular = R.styleable.ProgressView_pv_circular;
    public static final int ProgressView_pv_progressStyle = R.styleable.ProgressView_pv_progressStyle;
    public static final int ProgressView_pv_progressMode = R.styleable.ProgressView_pv_progressMode;
    public static final int ProgressView_pv_progress = R.styleable.ProgressView_pv_progress;
    public static final int ProgressView_pv_secondaryProgress = R.styleable.ProgressView_pv_secondaryProgress;
}
