package com.norbelor.locker;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables of the locker views (ArcProgressView, FlashTextView) and of TranslationLayout's
 * child layout params.
 */
public final class ResourceIds {
    public static final int[] ArcProgressView = R.styleable.ArcProgressView;
    public static final int ArcProgressView_arcBackground = R.styleable.ArcProgressView_arcBackground;
    public static final int ArcProgressView_arcColor = R.styleable.ArcProgressView_arcColor;
    public static final int ArcProgressView_textColor = R.styleable.ArcProgressView_textColor;
    public static final int ArcProgressView_progressColor = R.styleable.ArcProgressView_progressColor;
    public static final int ArcProgressView_percentColor = R.styleable.ArcProgressView_percentColor;
    public static final int ArcProgressView_arcSize = R.styleable.ArcProgressView_arcSize;
    public static final int ArcProgressView_arcStrokeWidth = R.styleable.ArcProgressView_arcStrokeWidth;
    public static final int ArcProgressView_textSize = R.styleable.ArcProgressView_textSize;
    public static final int ArcProgressView_textPadding = R.styleable.ArcProgressView_textPadding;
    public static final int ArcProgressView_progressSize = R.styleable.ArcProgressView_progressSize;
    public static final int ArcProgressView_percentSize = R.styleable.ArcProgressView_percentSize;

    public static final int[] FlashTextView = R.styleable.FlashTextView;
    public static final int FlashTextView_flashColor = R.styleable.FlashTextView_flashColor;

    public static final int[] TranslationLayout_Layout = R.styleable.TranslationLayout_Layout;
    public static final int TranslationLayout_Layout_layout_translationX = R.styleable.TranslationLayout_Layout_layout_translationX;
    public static final int TranslationLayout_Layout_layout_translationY = R.styleable.TranslationLayout_Layout_layout_translationY;
}
