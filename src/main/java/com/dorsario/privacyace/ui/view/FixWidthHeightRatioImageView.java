/*
 * Lets subclasses replace the size ImageView measures: after normal measuring, when shouldFixSize
 * is true the values from getFixedWidth and getFixedHeight become the measured size.
 */
package com.dorsario.privacyace.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class FixWidthHeightRatioImageView extends ImageView {

    public FixWidthHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measuring first gives subclasses a measured width to work from when they compute the
        // fixed size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (shouldFixSize()) {
            super.setMeasuredDimension(getFixedWidth(), getFixedHeight());
        }
    }

    protected abstract boolean shouldFixSize();

    protected abstract int getFixedWidth();

    protected abstract int getFixedHeight();

    protected abstract float getRatio();

}
