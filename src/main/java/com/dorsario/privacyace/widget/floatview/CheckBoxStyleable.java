package com.dorsario.privacyace.widget.floatview;

import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * Styleables read by CheckBoxDrawableBuilder, RippleBuilder and the theme ThemeManager.
 */
public final class CheckBoxStyleable {
    public static final int[] CheckBoxDrawable = R.styleable.CheckBoxDrawable;
    public static final int CheckBoxDrawable_cbd_width = R.styleable.CheckBoxDrawable_cbd_width;
    public static final int CheckBoxDrawable_cbd_height = R.styleable.CheckBoxDrawable_cbd_height;
    public static final int CheckBoxDrawable_cbd_boxSize = R.styleable.CheckBoxDrawable_cbd_boxSize;
    public static final int CheckBoxDrawable_cbd_cornerRadius = R.styleable.CheckBoxDrawable_cbd_cornerRadius;
    public static final int CheckBoxDrawable_cbd_strokeSize = R.styleable.CheckBoxDrawable_cbd_strokeSize;
    public static final int CheckBoxDrawable_cbd_strokeColor = R.styleable.CheckBoxDrawable_cbd_strokeColor;
    public static final int CheckBoxDrawable_cbd_tickColor = R.styleable.CheckBoxDrawable_cbd_tickColor;
    public static final int CheckBoxDrawable_cbd_animDuration = R.styleable.CheckBoxDrawable_cbd_animDuration;

    public static final int[] RippleDrawable = R.styleable.RippleDrawable;
    public static final int RippleDrawable_rd_backgroundColor = R.styleable.RippleDrawable_rd_backgroundColor;
    public static final int RippleDrawable_rd_backgroundAnimDuration = R.styleable.RippleDrawable_rd_backgroundAnimDuration;
    public static final int RippleDrawable_rd_rippleType = R.styleable.RippleDrawable_rd_rippleType;
    public static final int RippleDrawable_rd_delayClick = R.styleable.RippleDrawable_rd_delayClick;
    public static final int RippleDrawable_rd_maxRippleRadius = R.styleable.RippleDrawable_rd_maxRippleRadius;
    public static final int RippleDrawable_rd_rippleColor = R.styleable.RippleDrawable_rd_rippleColor;
    public static final int RippleDrawable_rd_rippleAnimDuration = R.styleable.RippleDrawable_rd_rippleAnimDuration;
    public static final int RippleDrawable_rd_inInterpolator = R.styleable.RippleDrawable_rd_inInterpolator;
    public static final int RippleDrawable_rd_outInterpolator = R.styleable.RippleDrawable_rd_outInterpolator;
    public static final int RippleDrawable_rd_maskType = R.styleable.RippleDrawable_rd_maskType;
    public static final int RippleDrawable_rd_cornerRadius = R.styleable.RippleDrawable_rd_cornerRadius;
    public static final int RippleDrawable_rd_topLeftCornerRadius = R.styleable.RippleDrawable_rd_topLeftCornerRadius;
    public static final int RippleDrawable_rd_topRightCornerRadius = R.styleable.RippleDrawable_rd_topRightCornerRadius;
    public static final int RippleDrawable_rd_bottomRightCornerRadius = R.styleable.RippleDrawable_rd_bottomRightCornerRadius;
    public static final int RippleDrawable_rd_bottomLeftCornerRadius = R.styleable.RippleDrawable_rd_bottomLeftCornerRadius;
    public static final int RippleDrawable_rd_padding = R.styleable.RippleDrawable_rd_padding;
    public static final int RippleDrawable_rd_leftPadding = R.styleable.RippleDrawable_rd_leftPadding;
    public static final int RippleDrawable_rd_topPadding = R.styleable.RippleDrawable_rd_topPadding;
    public static final int RippleDrawable_rd_rightPadding = R.styleable.RippleDrawable_rd_rightPadding;
    public static final int RippleDrawable_rd_bottomPadding = R.styleable.RippleDrawable_rd_bottomPadding;

    public static final int[] ThemableView = R.styleable.ThemableView;
    public static final int ThemableView_v_styleId = R.styleable.ThemableView_v_styleId;
}
