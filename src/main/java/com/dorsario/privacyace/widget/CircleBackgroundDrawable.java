package com.dorsario.privacyace.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.dorsario.privacyace.drawable.PaintedDrawable;

/**
 * The largest circle that fits the bounds, drawn with the paint that getCirclePaint hands out
 * (filled or stroked, as the owner sets it). A stroke is kept inside the bounds.
 */
public class CircleBackgroundDrawable extends PaintedDrawable {

    public CircleBackgroundDrawable(View owner) {
    }

    public Paint getCirclePaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float inset = paint.getStyle() == Paint.Style.FILL ? 0 : paint.getStrokeWidth() / 2f;
        float radius = Math.min(b.width(), b.height()) / 2f - inset;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, paint);
    }
}
