/*
 * Resolves theme colors and attribute types on old and new Android versions. Each getColor* method
 * uses the platform attribute on Lollipop and later, and the app's own ThemeAttrs attribute on
 * earlier versions. resolveThemeColor then looks that attribute up in the context's theme and
 * falls back to the given default. dpToPx converts density-independent pixels to rounded pixels.
 */
package com.dorsario.privacyace.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;

import com.dorsario.privacyace.widget.floatview.ThemeAttrs;

public class ThemeUtils {
    /**
     * One TypedValue, created on first use and reused by every resolveThemeColor call.
     */
    private static TypedValue sharedValue;

    public static int dpToPx(Context context, int value) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    private static int resolveThemeColor(final Context context, final int attrKey, final int defaultValue) {
        if (sharedValue == null) {
            sharedValue = new TypedValue();
        }
        try {
            final Resources.Theme theme = context.getTheme();
            // resolveRefs is true, so attribute references are followed to their final value.
            if (theme != null && theme.resolveAttribute(attrKey, sharedValue, true)) {
                // Color literals fall inside the integer type range and are returned directly.
                if (sharedValue.type >= TypedValue.TYPE_FIRST_INT && sharedValue.type <= TypedValue.TYPE_LAST_INT) {
                    return sharedValue.data;
                } else if (sharedValue.type == TypedValue.TYPE_STRING) {
                    // A string value names a resource file, so its color is loaded through
                    // Resources.getColor by resource id.
                    return context.getResources().getColor(sharedValue.resourceId);
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when there is no theme, the attribute does not resolve, its type is neither
        // integer nor string, or the lookup throws.
        return defaultValue;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorPrimary(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? resolveThemeColor(context, android.R.attr.colorPrimary, defaultColor) : resolveThemeColor(context, ThemeAttrs.colorPrimary, defaultColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorAccent(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? resolveThemeColor(context, android.R.attr.colorAccent, defaultColor) : resolveThemeColor(context, ThemeAttrs.colorAccent, defaultColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlNormal(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? resolveThemeColor(context, android.R.attr.colorControlNormal, defaultColor) : resolveThemeColor(context, ThemeAttrs.colorControlNormal, defaultColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlActivated(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? resolveThemeColor(context, android.R.attr.colorControlActivated, defaultColor) : resolveThemeColor(context, ThemeAttrs.colorControlActivated, defaultColor);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static int getColorControlHighlight(Context context, int defaultColor) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? resolveThemeColor(context, android.R.attr.colorControlHighlight, defaultColor) : resolveThemeColor(context, ThemeAttrs.colorControlHighlight, defaultColor);
    }

    public static int getAttrType(TypedArray array, int index) {
        // TypedArray.getType exists only from Lollipop on. Earlier versions peek at the raw value
        // instead, and report 0 (TypedValue.TYPE_NULL) when there is none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return array.getType(index);
        }
        TypedValue value = array.peekValue(index);
        return value == null ? 0 : value.type;
    }
}
