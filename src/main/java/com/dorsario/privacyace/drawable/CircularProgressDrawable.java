package com.dorsario.privacyace.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.dorsario.privacyace.util.ThemeUtils;

/**
 * A progress ring. In determinate mode (0) the arc covers the progress fraction with the
 * secondary progress drawn faintly behind it; in indeterminate mode (1) an arc spins while
 * running.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public static final int MODE_DETERMINATE = 0;
    public static final int MODE_INDETERMINATE = 1;
    private static final long FRAME_DELAY = 16;
    private static final long SPIN_DURATION = 1200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color;
    private float strokeSize;
    private int progressMode = MODE_INDETERMINATE;
    private float progress;
    private float secondaryProgress;
    private boolean running;
    private long startTime;

    CircularProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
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

    @Override
    public void draw(Canvas canvas) {
        float size = Math.min(getBounds().width(), getBounds().height()) - strokeSize;
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        paint.setColor(color);
        if (progressMode == MODE_DETERMINATE) {
            if (secondaryProgress > 0) {
                paint.setAlpha(0x60);
                canvas.drawArc(rect, -90, 360 * secondaryProgress, false, paint);
                paint.setAlpha(0xff);
            }
            canvas.drawArc(rect, -90, 360 * progress, false, paint);
        } else if (running) {
            float t = ((SystemClock.uptimeMillis() - startTime) % SPIN_DURATION) / (float) SPIN_DURATION;
            float sweep = 30 + 240 * (float) Math.abs(Math.sin(Math.PI * t));
            canvas.drawArc(rect, 360 * t * 2 - 90, sweep, false, paint);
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
