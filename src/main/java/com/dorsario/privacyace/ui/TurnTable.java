/*
 * View that measures itself as a square sized from the smaller of the two offered sizes.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TurnTable extends View {

    public TurnTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TurnTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // square side is 75% of the smaller dimension
        int max = Math.min(w, h);
        // The compound assignment converts back to int by truncation, e.g. 400 by 601 gives 400 *
        // 0.75 = 300, and 333 gives 249.
        max *= 0.75F;
        setMeasuredDimension(max, max);
    }
 
}
