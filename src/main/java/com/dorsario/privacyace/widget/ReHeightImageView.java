/*
 * An image view that sets its height from its measured width. With a zero multiplier, the height
 * follows the image's aspect ratio. With a non-zero multiplier, the height is the content width
 * times that multiplier. Either way, top and bottom padding are added back to the final height.
 */
package com.dorsario.privacyace.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dorsario.privacyace.AppStyleable;

public class ReHeightImageView extends android.widget.ImageView {

    static String TAG = "ReHeightImageView";

    private float heightMultiplier;

    public ReHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }


    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleable.MultiplierSizeViewStyle, defStyle, 0);

        if (a != null)
            try {
                heightMultiplier = a.getFloat(0, 0);
            } finally {
                a.recycle();
            }
    }

    public void setHeightMultiplier(float sizeMultiplier) {
        // The new value is used only at the next measure pass; no layout is requested here.
        this.heightMultiplier = sizeMultiplier;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // With a zero multiplier and no drawable, this height from super, which already includes
        // padding, is kept and padding is added again below.
        int height = getMeasuredHeight();

        if (heightMultiplier == 0) {
            if (getDrawable() != null) {
                int dw = getDrawable().getIntrinsicWidth();
                int dh = getDrawable().getIntrinsicHeight();
                // Scale that fits the image's intrinsic width to the content width: width 320 with
                // 10 px side padding and a 600 px wide image give 0.5.
                float wMul = (float) (width - getPaddingLeft() - getPaddingRight()) / dw;

                // Continuing the example, a 400 px tall image gives a content height of 200.
                height = (int) (wMul * dh);
            }
        } else {
            // For example content width 300 and multiplier 0.75 give 225.
            height = (int) (heightMultiplier * (width - getPaddingLeft() - getPaddingRight()));
        }

        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

}
