/*
 * Collects size, spacing, color and animation settings for an indicator through chainable setters
 * and turns them into an IndicatorConfig with build. The no-argument constructor keeps the raw
 * defaults. The Context constructor replaces them with density-scaled sizes, a duration taken from
 * the platform's medium animation time, and a two-state color list.
 */
package com.dorsario.privacyace.base.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dorsario.privacyace.base.util.DensityUtils;

public class IndicatorBuilder {

    private int duration = 400;
    private int borderWidth = 4;
    private int barWidth = 64;
    private int barHeight = 64;
    private int gap = 18;
    private int padding = 10;
    private ColorStateList colors;

    public IndicatorBuilder() {
    }

    public IndicatorBuilder(Context context, AttributeSet attrs, int defStyle, int flipInterval) {
        final Resources res = context.getResources();
        setBarWidth(DensityUtils.dpToPx(context, 32f));
        setBarHeight(DensityUtils.dpToPx(context, 32f));
        setBorderWidth(DensityUtils.dpToPx(context, 2f));
        setGap(DensityUtils.dpToPx(context, 10f));
        setPadding(DensityUtils.dpToPx(context, 5f));
        // Takes 80% of the platform medium animation time, truncated to an int: 400 ms would give
        // 320.
        setDuration((int)(res.getInteger(android.R.integer.config_mediumAnimTime) * 0.8f));

        if (colors == null) {
            // The first matching state set wins, so an unchecked indicator takes the first color
            // and a checked one the second.
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked},
                    new int[]{android.R.attr.state_checked},
            };
            setColors(new ColorStateList(states, new int[]{ -3158065, -26368 }));
        }
    }

    public IndicatorConfig build() {
        // Colors are null here only when the no-argument constructor was used without setColors,
        // or after setColors(null); black is then used for every state.
        if (colors == null) {
            colors = ColorStateList.valueOf(Color.BLACK);
        }
        return new IndicatorConfig(barWidth, barHeight, borderWidth, colors, gap, padding, duration);
    }

    public IndicatorBuilder setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        return this;
    }

    public IndicatorBuilder setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        return this;
    }

    public IndicatorBuilder setBorderWidth(int width) {
        this.borderWidth = width;
        return this;
    }

    public IndicatorBuilder setColors(ColorStateList colors) {
        this.colors = colors;
        return this;
    }

    public IndicatorBuilder setGap(int gap) {
        this.gap = gap;
        return this;
    }

    public IndicatorBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public IndicatorBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

}
