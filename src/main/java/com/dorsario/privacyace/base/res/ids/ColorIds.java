/*
 * Two public int id constants; google_colors, set in a static block, isn't a compile-time
 * constant.
 */
package com.dorsario.privacyace.base.res.ids;

public final class ColorIds {
    public static final int google_colors;
    public static final int theme_font_bg_colors = 0x7f080006;

    static {
        google_colors = 0x7f080003;
    }
}
