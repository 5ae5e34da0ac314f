package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.dorsario.privacyace.util.ThemeUtils;

/**
 * Builds a RadioDrawable sized in dp, coloured from the theme: colorControlNormal when unchecked,
 * colorControlActivated when checked, and timed with the platform's medium animation time.
 */
public class RadioDrawableBuilder {

    private final int width;
    private final int height;
    private final int radius;
    private final int innerRadius;
    private final int strokeSize;
    private final ColorStateList strokeColor;
    private final int animDuration;

    public RadioDrawableBuilder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        width = ThemeUtils.dpToPx(context, 32);
        height = ThemeUtils.dpToPx(context, 32);
        radius = ThemeUtils.dpToPx(context, 9);
        innerRadius = ThemeUtils.dpToPx(context, 5);
        strokeSize = ThemeUtils.dpToPx(context, 2);
        strokeColor = new ColorStateList(
                new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                new int[]{
                        ThemeUtils.getColorControlNormal(context, 0xff000000),
                        ThemeUtils.getColorControlActivated(context, 0xff000000)
                });
        animDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public RadioDrawable build() {
        return new RadioDrawable(width, height, radius, innerRadius, strokeSize, strokeColor, animDuration);
    }
}
