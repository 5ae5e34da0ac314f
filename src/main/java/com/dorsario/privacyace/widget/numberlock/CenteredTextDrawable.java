/*
 * Draws one line of white text centered in the drawable's bounds, using a 10dp medium font that
 * the constructor sets up once. draw finds the left edge from the measured text width. It places
 * the baseline so that the font's full top-to-bottom extent, not the glyphs actually drawn, is
 * centered vertically.
 */
package com.dorsario.privacyace.widget.numberlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.dorsario.privacyace.util.DensityUtil;
import com.dorsario.privacyace.util.font.FontCache;

public class CenteredTextDrawable extends Drawable {

    String text;
    TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public CenteredTextDrawable(Context context) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dpToPx(context, 10f));
        textPaint.setTypeface(FontCache.getTypeface(context, "NeogreyMedium.ttf"));
        textPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * FontMetrics.top is negative, measured up from the baseline, so its absolute value added to
     * the box top gives the baseline; e.g. top -12 and box top 20 give baseline 32.
     */
    private float baselineY(float top, Paint paint) {
        return Math.abs(paint.getFontMetrics().top) + top;
    }

    private float fontHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float abs = Math.abs(metrics.bottom);
        return abs + Math.abs(metrics.top);
    }

    /**
     * Top of a font-height box centered on the bounds; e.g. centerY 50 and font height 16 give 42.
     */
    private float textTop() {
        return getBounds().centerY() - fontHeight(textPaint) / 2;
    }

    private float textLeft() {
        return getBounds().centerX() - textPaint.measureText(text) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        // text must be set before drawing, since its width is measured here.
        canvas.drawText(text, textLeft(), baselineY(textTop(), textPaint), textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
