package com.dorsario.privacyace.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A radio mark: an outer ring, and an inner dot that grows in when checked and shrinks away when
 * unchecked. With animation disabled (or in edit mode) the new state is shown at once.
 */
public class RadioDrawable extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 16;

    private final int width;
    private final int height;
    private final int radius;
    private final int innerRadius;
    private final int strokeSize;
    private final ColorStateList strokeColor;
    private final int animDuration;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animationEnabled = true;
    private boolean inEditMode;
    private boolean checked;
    private int currentColor;
    private float progress = 1f;
    private long startTime;
    private boolean running;

    public RadioDrawable(int width, int height, int radius, int innerRadius, int strokeSize,
                         ColorStateList strokeColor, int animDuration) {
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.innerRadius = innerRadius;
        this.strokeSize = strokeSize;
        this.strokeColor = strokeColor;
        this.animDuration = animDuration;
        currentColor = strokeColor.getDefaultColor();
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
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
        boolean changed = color != currentColor || nowChecked != checked;
        currentColor = color;
        if (nowChecked != checked) {
            checked = nowChecked;
            if (animationEnabled && !inEditMode) {
                start();
            } else {
                stop();
            }
        }
        if (changed) {
            invalidateSelf();
        }
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        paint.setColor(currentColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeSize);
        canvas.drawCircle(cx, cy, radius - strokeSize / 2f, paint);
        float shown = checked ? progress : 1f - progress;
        if (shown > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, innerRadius * shown, paint);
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
        unscheduleSelf(frame);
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
