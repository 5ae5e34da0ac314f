/* Stand-in for the Mobvista SDK DisplayUtil: dp to px and the default title text size. */
package com.mobvista.msdk.base.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DisplayUtil {
    private static final float DEFAULT_TEXT_SIZE_SP = 18.0f;

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The default title text size, in pixels.
     */
    public static int getDefaultTextSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP, context.getResources().getDisplayMetrics());
    }
}
