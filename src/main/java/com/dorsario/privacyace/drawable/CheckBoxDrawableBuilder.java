/*
 * Collects the sizes, colors and animation length for a CheckBoxDrawable and hands them to its
 * constructor in build(). Values come either from chained setters that start from the pixel
 * defaults in the fields, or from the styled-attribute constructor, which reads each attribute
 * with a dp-based fallback. Setters can still override either source before build() is called. A
 * missing stroke color gets a theme-based two-state list in the attribute constructor, and opaque
 * black in build().
 */
package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dorsario.privacyace.util.ThemeUtils;
import com.dorsario.privacyace.widget.floatview.CheckBoxStyleable;

public class CheckBoxDrawableBuilder {
    /**
     * Pixel defaults used only by the no-argument constructor; the attribute constructor replaces
     * every one of them through its setters.
     */
    private int animDuration = 400;
    private int strokeSize = 4;
    private int width = 64, height = 64, cornerRadius = 8;
    private int boxSize = 64 / 2;
    private ColorStateList strokeColor;
    private int tickColor = Color.WHITE;

    public CheckBoxDrawableBuilder() {
    }

    public CheckBoxDrawableBuilder(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        // The typed array has to be recycled once it has been read, so every attribute lookup
        // happens before t.recycle() below.
        TypedArray t = context.obtainStyledAttributes(attrs,
                CheckBoxStyleable.CheckBoxDrawable, defStyleAttr, defStyleRes);

        setWidth(t.getDimensionPixelSize(CheckBoxStyleable.CheckBoxDrawable_cbd_width,
                ThemeUtils.dpToPx(context, 32)));
        setHeight(t.getDimensionPixelSize(CheckBoxStyleable.CheckBoxDrawable_cbd_height,
                ThemeUtils.dpToPx(context, 32)));
        setBoxSize(t.getDimensionPixelSize(CheckBoxStyleable.CheckBoxDrawable_cbd_boxSize,
                ThemeUtils.dpToPx(context, 18)));
        setCornerRadius(t.getDimensionPixelSize(CheckBoxStyleable.CheckBoxDrawable_cbd_cornerRadius,
                ThemeUtils.dpToPx(context, 2)));
        setStrokeSize(t.getDimensionPixelSize(CheckBoxStyleable.CheckBoxDrawable_cbd_strokeSize,
                ThemeUtils.dpToPx(context, 2)));
        // getColorStateList returns null when the attribute is not set, and that null triggers the
        // theme fallback after recycling.
        setStrokeColor(t.getColorStateList(CheckBoxStyleable.CheckBoxDrawable_cbd_strokeColor));
        setTickColor(t.getColor(CheckBoxStyleable.CheckBoxDrawable_cbd_tickColor, 0xffffffff));
        // When no duration attribute is given, the platform's medium animation time is used.
        setAnimDuration(t.getInt(CheckBoxStyleable.CheckBoxDrawable_cbd_animDuration, context.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
        t.recycle();
        if (this.strokeColor == null) {
            // Specs are tried in order: the first matches any state set without state_checked and
            // the second matches a checked one. Unchecked boxes therefore use the theme's normal
            // control color and checked boxes its activated color, each falling back to opaque
            // black.
            this.strokeColor = new ColorStateList(
                    new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}},
                    new int[]{
                            ThemeUtils.getColorControlNormal(context, 0xff000000),
                            ThemeUtils.getColorControlActivated(context, 0xff000000)
                    });
            setStrokeColor(strokeColor);
        }
    }

    public CheckBoxDrawable build() {
        // Covers builders made with the no-argument constructor that never set a stroke color, and
        // a null passed to setStrokeColor.
        if (this.strokeColor == null) {
            this.strokeColor = ColorStateList.valueOf(0xff000000);
        }
        return new CheckBoxDrawable(this.width, this.height, this.boxSize, this.cornerRadius, this.strokeSize, this.strokeColor, this.tickColor, this.animDuration);
    }

    public CheckBoxDrawableBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CheckBoxDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CheckBoxDrawableBuilder setStrokeSize(int size) {
        this.strokeSize = size;
        return this;
    }

    public CheckBoxDrawableBuilder setStrokeColor(ColorStateList colorStateList) {
        this.strokeColor = colorStateList;
        return this;
    }

    public CheckBoxDrawableBuilder setTickColor(int color) {
        this.tickColor = color;
        return this;
    }

    public CheckBoxDrawableBuilder setCornerRadius(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public CheckBoxDrawableBuilder setBoxSize(int boxSize) {
        this.boxSize = boxSize;
        return this;
    }

    public CheckBoxDrawableBuilder setAnimDuration(int duration) {
        this.animDuration = duration;
        return this;
    }
}
