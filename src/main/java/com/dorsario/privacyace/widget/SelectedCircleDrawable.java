package com.dorsario.privacyace.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Marks a selected circle: an outer ring at the edge of the bounds, stroked as wide as the paint's
 * stroke width, and a filled disc inside it with a gap of one stroke width, both in the paint's
 * colour.
 */
public class SelectedCircleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectedCircleDrawable(View owner) {
    }

    public Paint getCirclePaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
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

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
