package com.dorsario.privacyace.base.indicator;

import android.content.res.ColorStateList;

/**
 * Sizes in pixels, colours (unchecked and checked) and animation time of a page indicator, as
 * IndicatorBuilder collects them.
 */
public class IndicatorConfig {

    public final int barWidth;
    public final int barHeight;
    public final int borderWidth;
    public final ColorStateList colors;
    public final int gap;
    public final int padding;
    public final int duration;

    public IndicatorConfig(int barWidth, int barHeight, int borderWidth, ColorStateList colors,
                           int gap, int padding, int duration) {
        this.barWidth = barWidth;
        this.barHeight = barHeight;
        this.borderWidth = borderWidth;
        this.colors = colors;
        this.gap = gap;
        this.padding = padding;
        this.duration = duration;
    }
}
