package com.dorsario.privacyace.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The largest circle that fits the bounds, drawn with the paint that getCirclePaint hands out
 * (filled or stroked, as the owner sets it). A stroke is kept inside the bounds.
 */
public class CircleBackgroundDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
