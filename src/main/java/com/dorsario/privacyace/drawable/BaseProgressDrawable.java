package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

import com.dorsario.privacyace.util.ThemeUtils;

/**
 * What the circular and linear progress drawables share: style, progress values, mode and the
 * indeterminate animation loop. In determinate mode (0) the progress fraction is drawn over a
 * faint secondary one; in indeterminate mode (1) a cycle runs while started. Subclasses draw the
 * shape.
 */
public abstract class BaseProgressDrawable extends PaintedDrawable implements Animatable {

    public static final int MODE_DETERMINATE = 0;
    public static final int MODE_INDETERMINATE = 1;
    private static final long FRAME_DELAY = 16;

    protected float strokeSize;
    private final long cycleDuration;
    private int color;
    private int progressMode = MODE_INDETERMINATE;
    private float progress;
    private float secondaryProgress;
    private boolean running;
    private long startTime;

    BaseProgressDrawable(long cycleDuration) {
        this.cycleDuration = cycleDuration;
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reads the colour (android:color) and stroke (android:strokeWidth) from the style, falling
     * back to the theme's accent colour and 4 dp.
     */
    public void applyStyle(Context context, int styleRes) {
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{android.R.attr.color});
        color = a.getColor(0, ThemeUtils.getColorAccent(context, 0xff000000));
        a.recycle();
        a = context.obtainStyledAttributes(styleRes, new int[]{android.R.attr.strokeWidth});
        strokeSize = a.getDimension(0, ThemeUtils.dpToPx(context, 4));
        a.recycle();
        paint.setStrokeWidth(strokeSize);
        invalidateSelf();
    }

    public int getProgressMode() {
        return progressMode;
    }

    public void setProgressMode(int mode) {
        if (progressMode != mode) {
            progressMode = mode;
            invalidateSelf();
        }
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float percent) {
        progress = Math.min(1f, Math.max(0f, percent));
        invalidateSelf();
    }

    public float getSecondaryProgress() {
        return secondaryProgress;
    }

    public void setSecondaryProgress(float percent) {
        secondaryProgress = Math.min(1f, Math.max(0f, percent));
        invalidateSelf();
    }

    /** Draws the part of the shape from its start up to the given fraction. */
    protected abstract void drawFraction(Canvas canvas, float fraction);

    /** Draws the indeterminate animation at point t (0..1) of its cycle. */
    protected abstract void drawCycle(Canvas canvas, float t);

    @Override
    public void draw(Canvas canvas) {
        paint.setColor(color);
        if (progressMode == MODE_DETERMINATE) {
            if (secondaryProgress > 0) {
                paint.setAlpha(0x60);
                drawFraction(canvas, secondaryProgress);
                paint.setAlpha(0xff);
            }
            drawFraction(canvas, progress);
        } else if (running) {
            drawCycle(canvas, ((SystemClock.uptimeMillis() - startTime) % cycleDuration) / (float) cycleDuration);
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(frame);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
