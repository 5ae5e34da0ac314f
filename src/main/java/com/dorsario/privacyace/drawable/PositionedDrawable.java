package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a drawable at a given size, centred on a given point.
 */
public class PositionedDrawable<T extends Drawable> extends Drawable {

    private final T drawable;
    private float width;
    private float height;
    private float x;
    private float y;

    public PositionedDrawable(T drawable) {
        this.drawable = drawable;
        width = drawable.getIntrinsicWidth();
        height = drawable.getIntrinsicHeight();
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
        place();
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        place();
    }

    public void setPosition(int x, int y) {
        setPosition((float) x, (float) y);
    }

    private void place() {
        drawable.setBounds(Math.round(x - width / 2), Math.round(y - height / 2),
                Math.round(x + width / 2), Math.round(y + height / 2));
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
