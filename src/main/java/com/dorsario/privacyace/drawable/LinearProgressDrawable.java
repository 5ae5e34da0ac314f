package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dorsario.privacyace.util.ThemeUtils;

/**
 * A progress bar along the vertical centre of its bounds. In determinate mode (0) it fills to the
 * progress fraction over a faint secondary bar; in indeterminate mode (1) a segment slides across
 * while running.
 */
public class LinearProgressDrawable extends Drawable implements Animatable {

    public static final int MODE_DETERMINATE = 0;
    public static final int MODE_INDETERMINATE = 1;
    private static final long FRAME_DELAY = 16;
    private static final long SLIDE_DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private float strokeSize;
    private int progressMode = MODE_INDETERMINATE;
    private float progress;
    private float secondaryProgress;
    private boolean running;
    private long startTime;

    LinearProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reads the colour (android:color) and height (android:strokeWidth) from the style, falling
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

    @Override
    public void draw(Canvas canvas) {
        float left = getBounds().left;
        float width = getBounds().width();
        float y = getBounds().exactCenterY();
        paint.setColor(color);
        if (progressMode == MODE_DETERMINATE) {
            if (secondaryProgress > 0) {
                paint.setAlpha(0x60);
                canvas.drawLine(left, y, left + width * secondaryProgress, y, paint);
                paint.setAlpha(0xff);
            }
            canvas.drawLine(left, y, left + width * progress, y, paint);
        } else if (running) {
            float t = ((SystemClock.uptimeMillis() - startTime) % SLIDE_DURATION) / (float) SLIDE_DURATION;
            float start = left + width * (t * 1.5f - 0.5f);
            canvas.drawLine(Math.max(left, start), y, Math.min(left + width, start + width * 0.5f), y, paint);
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
