/*
 * A frame layout whose height can be set as a multiple of its measured width. When the multiplier
 * is non-zero, onMeasure measures normally first to get the width. It then measures again with
 * exact specs, so the children lay out in the resized frame. A multiplier of 0 leaves normal
 * measuring untouched.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorsario.privacyace.AppStyleable;

public class ReHeightFramelayout extends FrameLayout {

    private float heightMultiplier;

    public ReHeightFramelayout(Context context) {
        this(context, null);
    }

    public ReHeightFramelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReHeightFramelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }


    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleable.MultiplierSizeViewStyle, defStyle, 0);

        if (a != null)
            try {
                // Index 0 of the styleable array; absent, it reads as 0, which turns resizing off.
                heightMultiplier = a.getFloat(0, 0);
            } finally {
                a.recycle();
            }
    }

    public void setHeightMultiplier(float sizeMultiplier) {
        this.heightMultiplier = sizeMultiplier;
        // A new multiplier changes the measured size, so a layout pass is requested.
        requestLayout();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (heightMultiplier != 0) {
            int width = getMeasuredWidth();

            // For example width 300 and multiplier 0.5 give height 150; the cast drops any
            // fraction.
            int height = (int) (width * heightMultiplier);

            // The second pass runs with exact specs so the children are measured against the final
            // size, not the first pass's height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        }
    }

}
