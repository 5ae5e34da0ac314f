package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;

import com.dorsario.privacyace.util.ThemeUtils;

/**
 * A ring round the centre of its area, its radius a scale of half the area's width, shaded from
 * the start colour to the end colour. Each drawRing call sweeps the ring a little further until
 * it is closed; reset starts the sweep again.
 */
public class LockRingDrawable extends PaintedDrawable {

    private static final float SWEEP_STEP = 24f;

    private final RectF oval = new RectF();
    private final int startColor;
    private final int endColor;
    private final Rect area = new Rect();
    private float scale = 1f;
    private float sweep;

    public LockRingDrawable(Context context, int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ThemeUtils.dpToPx(context, 3));
    }

    public void setArea(Rect area) {
        this.area.set(area);
        setBounds(area);
        layout();
    }

    public void setScale(float scale) {
        this.scale = scale;
        layout();
    }

    public void reset() {
        sweep = 0;
    }

    private void layout() {
        float r = area.width() * scale / 2f;
        float cx = area.exactCenterX();
        float cy = area.exactCenterY();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setShader(new SweepGradient(cx, cy, startColor, endColor));
    }

    public void drawRing(Canvas canvas) {
        if (sweep < 360f) {
            sweep = Math.min(360f, sweep + SWEEP_STEP);
        }
        canvas.drawArc(oval, -90, sweep, false, paint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawRing(canvas);
    }
}
