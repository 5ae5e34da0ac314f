package com.dorsario.privacyace.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A rounded box that fills with the stroke colour and shows a tick when checked. The change
 * between the two states animates over animDuration.
 */
public class CheckBoxDrawable extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 16;

    private final int width;
    private final int height;
    private final int boxSize;
    private final int cornerRadius;
    private final int strokeSize;
    private final ColorStateList strokeColor;
    private final int tickColor;
    private final int animDuration;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final Path tickPath = new Path();

    private boolean checked;
    private int currentColor;
    private float progress;
    private long startTime;
    private boolean running;

    public CheckBoxDrawable(int width, int height, int boxSize, int cornerRadius, int strokeSize,
                            ColorStateList strokeColor, int tickColor, int animDuration) {
        this.width = width;
        this.height = height;
        this.boxSize = boxSize;
        this.cornerRadius = cornerRadius;
        this.strokeSize = strokeSize;
        this.strokeColor = strokeColor;
        this.tickColor = tickColor;
        this.animDuration = animDuration;
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentColor = strokeColor.getDefaultColor();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean nowChecked = false;
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                nowChecked = true;
            }
        }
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

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            progress = animDuration > 0 ? Math.min(1f, elapsed / (float) animDuration) : 1f;
            if (progress >= 1f) {
                running = false;
            } else {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
            invalidateSelf();
        }
    };

    @Override
    public void start() {
        stop();
        startTime = SystemClock.uptimeMillis();
        progress = 0f;
        running = true;
        scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        progress = 1f;
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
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
