package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SweepGradient;

/**
 * A thin ring filling its bounds, fading from transparent to white round the circle, so that a
 * rotation of the view that holds it can be seen.
 */
public class RingDrawable extends PaintedDrawable {

    private float cx, cy, radius;

    public RingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        cx = bounds.exactCenterX();
        cy = bounds.exactCenterY();
        float stroke = Math.max(1f, Math.min(bounds.width(), bounds.height()) * 0.01f);
        paint.setStrokeWidth(stroke);
        radius = Math.min(bounds.width(), bounds.height()) / 2f - stroke;
        paint.setShader(new SweepGradient(cx, cy, 0x00ffffff, 0xccffffff));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
