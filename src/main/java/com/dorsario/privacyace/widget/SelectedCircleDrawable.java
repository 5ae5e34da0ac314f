package com.dorsario.privacyace.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Marks a selected circle: an outer ring at the edge of the bounds, stroked as wide as the paint's
 * stroke width, and a filled disc inside it with a gap of one stroke width, both in the paint's
 * colour.
 */
public class SelectedCircleDrawable extends CircleBackgroundDrawable {

    public SelectedCircleDrawable(View owner) {
        super(owner);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = getCirclePaint();
        Rect b = getBounds();
        float stroke = Math.max(1f, paint.getStrokeWidth());
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius - stroke / 2f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, Math.max(0f, radius - stroke * 2f), paint);
        paint.setStyle(style);
    }
}
