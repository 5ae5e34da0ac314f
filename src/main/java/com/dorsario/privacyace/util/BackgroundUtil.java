package com.dorsario.privacyace.util;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Applies a style's view attributes, or a drawable, as a view's background.
 */
public class BackgroundUtil {
    /**
     * Sorted ascending, as obtainStyledAttributes requires.
     */
    private static final int[] VIEW_ATTRS = {
            android.R.attr.background,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
    };

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void apply(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    public static void applyBackground(View view, int styleRes) {
        applyStyle(view, styleRes);
    }

    /**
     * Sets the background, padding and minimum size the style names; what it leaves out keeps
     * its current value. 0 applies nothing.
     */
    public static void applyStyle(View view, int styleRes) {
        if (styleRes == 0) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(styleRes, VIEW_ATTRS);
        try {
            if (a.hasValue(0)) {
                setBackground(view, a.getDrawable(0));
            }
            int padding = a.getDimensionPixelSize(1, -1);
            int left = a.getDimensionPixelSize(2, padding >= 0 ? padding : view.getPaddingLeft());
            int top = a.getDimensionPixelSize(3, padding >= 0 ? padding : view.getPaddingTop());
            int right = a.getDimensionPixelSize(4, padding >= 0 ? padding : view.getPaddingRight());
            int bottom = a.getDimensionPixelSize(5, padding >= 0 ? padding : view.getPaddingBottom());
            view.setPadding(left, top, right, bottom);
            if (a.hasValue(6)) {
                view.setMinimumWidth(a.getDimensionPixelSize(6, 0));
            }
            if (a.hasValue(7)) {
                view.setMinimumHeight(a.getDimensionPixelSize(7, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
