package com.dorsario.privacyace.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.os.SystemClock;

/**
 * What the check box and radio marks share: their size, the stroke colour that follows the view's
 * state, and the change between checked and unchecked, which animates progress from 0 to 1 over
 * animDuration. Subclasses draw the mark, showing "checked ? progress : 1 - progress" of it.
 */
public abstract class CheckableDrawable extends PaintedDrawable implements Animatable {

    private static final long FRAME_DELAY = 16;

    private final int width;
    private final int height;
    protected final int strokeSize;
    protected final ColorStateList strokeColor;
    private final int animDuration;

    protected boolean checked;
    protected int currentColor;
    protected float progress = 1f;
    private long startTime;
    private boolean running;

    CheckableDrawable(int width, int height, int strokeSize, ColorStateList strokeColor, int animDuration) {
        this.width = width;
        this.height = height;
        this.strokeSize = strokeSize;
        this.strokeColor = strokeColor;
        this.animDuration = animDuration;
        currentColor = strokeColor.getDefaultColor();
    }

    /** True when the state set holds state_checked. */
    static boolean isChecked(int[] state) {
        for (int s : state) {
            if (s == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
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
}
