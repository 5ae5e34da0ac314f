package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A progress ring: the arc covers the progress fraction from the top; while indeterminate an arc
 * spins.
 */
public class CircularProgressDrawable extends BaseProgressDrawable {

    private static final long SPIN_DURATION = 1200;

    private final RectF rect = new RectF();

    CircularProgressDrawable() {
        super(SPIN_DURATION);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** The ring inside the bounds, inset by half the stroke. */
    private RectF ring() {
        float size = Math.min(getBounds().width(), getBounds().height()) - strokeSize;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        return rect;
    }

    @Override
    protected void drawFraction(Canvas canvas, float fraction) {
        canvas.drawArc(ring(), -90, 360 * fraction, false, paint);
    }

    @Override
    protected void drawCycle(Canvas canvas, float t) {
        float sweep = 30 + 240 * (float) Math.abs(Math.sin(Math.PI * t));
        canvas.drawArc(ring(), 360 * t * 2 - 90, sweep, false, paint);
    }
}
