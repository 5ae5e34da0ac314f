/*
 * Rounded image view that can fix its height to a ratio of its width, read from the hwr attribute
 * with a default of 0.525. With a positive ratio, onMeasure ignores the height spec and uses the
 * truncated product, so a 400 px wide view measures 210 px tall. A ratio of zero or below falls
 * back to normal measuring.
 */
package com.dormetix.ad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.dormetix.ad.AdStyleables;

public class AdCoverImageView extends RoundCornerImageView {

    private float aspectRatio;

    public AdCoverImageView(Context context) {
        super(context);
        // A null AttributeSet still yields the 0.525 default.
        readAttributes(context, null, 0);
    }

    public AdCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AdCoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // 读取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, AdStyleables.AdCoverImageView, defStyleAttr, 0);
        aspectRatio = a.getFloat(AdStyleables.AdCoverImageView_hwr, 0.525f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (widthSize * aspectRatio);
            setMeasuredDimension(widthSize, height);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
