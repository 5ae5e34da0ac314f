package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a wrapped drawable centred in its bounds, scaled to a fraction of the bounds' width and
 * keeping the wrapped drawable's aspect ratio, with its alpha multiplied by an alpha scale.
 */
public class AlphaWrapperDrawable extends Drawable {

    private final Drawable drawable;
    private float scale = 1f;
    private float alphaScale = 1f;
    private int alpha = 255;

    public AlphaWrapperDrawable(Context context, Drawable drawable) {
        // Mutated so the alpha set here does not reach other users of the same resource.
        this.drawable = drawable.mutate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        updateInnerBounds(getBounds());
        invalidateSelf();
    }

    public void setAlphaScale(float alphaScale) {
        this.alphaScale = alphaScale;
        invalidateSelf();
    }

    private void updateInnerBounds(Rect bounds) {
        float w = bounds.width() * scale;
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        float h = iw > 0 && ih > 0 ? w * ih / iw : bounds.height() * scale;
        int cx = bounds.centerX();
        int cy = bounds.centerY();
        drawable.setBounds(Math.round(cx - w / 2), Math.round(cy - h / 2),
                Math.round(cx + w / 2), Math.round(cy + h / 2));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateInnerBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setAlpha(Math.round(alpha * alphaScale));
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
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
