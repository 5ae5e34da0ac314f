package com.dorsario.privacyace.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A rounded box that fills with the stroke colour and shows a tick when checked. The change
 * between the two states animates over animDuration.
 */
public class CheckBoxDrawable extends CheckableDrawable {

    private final int boxSize;
    private final int cornerRadius;
    private final int tickColor;

    private final RectF boxRect = new RectF();
    private final Path tickPath = new Path();

    public CheckBoxDrawable(int width, int height, int boxSize, int cornerRadius, int strokeSize,
                            ColorStateList strokeColor, int tickColor, int animDuration) {
        super(width, height, strokeSize, strokeColor, animDuration);
        this.boxSize = boxSize;
        this.cornerRadius = cornerRadius;
        this.tickColor = tickColor;
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowChecked = isChecked(state);
        int color = strokeColor.getColorForState(state, currentColor);
        boolean changed = color != currentColor;
        currentColor = color;
        if (nowChecked != checked) {
            checked = nowChecked;
            start();
            return true;
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        float half = boxSize / 2f;
        boxRect.set(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half);
        tickPath.reset();
        tickPath.moveTo(boxRect.left + boxSize * 0.22f, boxRect.top + boxSize * 0.52f);
        tickPath.lineTo(boxRect.left + boxSize * 0.42f, boxRect.top + boxSize * 0.72f);
        tickPath.lineTo(boxRect.left + boxSize * 0.78f, boxRect.top + boxSize * 0.32f);
    }

    @Override
    public void draw(Canvas canvas) {
        float shown = checked ? progress : 1f - progress;
        paint.setColor(currentColor);
        paint.setStrokeWidth(strokeSize);
        paint.setStyle(shown > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        if (shown > 0) {
            paint.setAlpha(Math.round(255 * (0.4f + 0.6f * shown)));
        }
        canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, paint);
        if (shown > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(tickColor);
            paint.setAlpha(Math.round(255 * shown));
            canvas.drawPath(tickPath, paint);
        }
    }
}
