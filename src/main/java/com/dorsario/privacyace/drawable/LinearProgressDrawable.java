package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;

/**
 * A progress bar along the vertical centre of its bounds: it fills to the progress fraction;
 * while indeterminate a segment slides across.
 */
public class LinearProgressDrawable extends BaseProgressDrawable {

    private static final long SLIDE_DURATION = 1500;

    LinearProgressDrawable() {
        super(SLIDE_DURATION);
    }

    @Override
    protected void drawFraction(Canvas canvas, float fraction) {
        float left = getBounds().left;
        float y = getBounds().exactCenterY();
        canvas.drawLine(left, y, left + getBounds().width() * fraction, y, paint);
    }

    @Override
    protected void drawCycle(Canvas canvas, float t) {
        float left = getBounds().left;
        float width = getBounds().width();
        float y = getBounds().exactCenterY();
        float start = left + width * (t * 1.5f - 0.5f);
        canvas.drawLine(Math.max(left, start), y, Math.min(left + width, start + width * 0.5f), y, paint);
    }
}
