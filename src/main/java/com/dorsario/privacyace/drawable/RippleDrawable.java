package com.dorsario.privacyace.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Touch ripple over an optional background drawable: a circle grows from the touch point (or the
 * centre) while a background tint fades in, and both fade out on release. Drawing is clipped to a
 * rectangle with rounded corners (mask type 0) or an oval (mask type 1), inset by the padding.
 */
public class RippleDrawable extends Drawable implements Animatable {

    public static final int DELAY_CLICK_NONE = 0;
    public static final int DELAY_CLICK_UNTIL_RELEASE = 1;
    public static final int DELAY_CLICK_AFTER_RELEASE = 2;

    private static final int STATE_OUT = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_RELEASE = 2;
    private static final long FRAME_DELAY = 16;

    private Drawable background;
    private final int backgroundAnimDuration;
    private final int backgroundColor;
    private final int rippleType;
    private final int delayClick;
    private final int maxRippleRadius;
    private final int rippleAnimDuration;
    private final int rippleColor;
    private final Interpolator inInterpolator;
    private final Interpolator outInterpolator;
    private final int maskType;
    private final CornerRadii mask;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF maskRect = new RectF();
    private int alpha = 255;

    private int state = STATE_OUT;
    private long startTime;
    private float touchX, touchY;
    private float radius;
    private float rippleAlpha;
    private float backgroundAlpha;
    private float releaseRadius;
    private boolean running;

    public RippleDrawable(Drawable background, int backgroundAnimDuration, int backgroundColor,
                          int rippleType, int delayClick, int maxRippleRadius, int rippleAnimDuration,
                          int rippleColor, Interpolator inInterpolator, Interpolator outInterpolator,
                          int maskType, int topLeftCornerRadius, int topRightCornerRadius,
                          int bottomRightCornerRadius, int bottomLeftCornerRadius, int leftPadding,
                          int topPadding, int rightPadding, int bottomPadding) {
        setBackgroundDrawable(background);
        this.backgroundAnimDuration = backgroundAnimDuration;
        this.backgroundColor = backgroundColor;
        this.rippleType = rippleType;
        this.delayClick = delayClick;
        this.maxRippleRadius = maxRippleRadius;
        this.rippleAnimDuration = rippleAnimDuration;
        this.rippleColor = rippleColor;
        this.inInterpolator = inInterpolator;
        this.outInterpolator = outInterpolator;
        this.maskType = maskType;
        this.mask = new CornerRadii(0, topLeftCornerRadius, topRightCornerRadius, bottomRightCornerRadius,
                bottomLeftCornerRadius, leftPadding, topPadding, rightPadding, bottomPadding);
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        if (background != null) {
            background.setBounds(getBounds());
        }
        invalidateSelf();
    }

    public Drawable getBackgroundDrawable() {
        return background;
    }

    /**
     * Same as setBackgroundDrawable: the given drawable is drawn under the ripple.
     */
    public void setDelegate(Drawable drawable) {
        setBackgroundDrawable(drawable);
    }

    /**
     * How long a click should wait so the ripple is seen first.
     */
    public long getClickDelayTime() {
        long pressLeft = state == STATE_PRESS
                ? Math.max(0, rippleAnimDuration - (SystemClock.uptimeMillis() - startTime)) : 0;
        switch (delayClick) {
            case DELAY_CLICK_UNTIL_RELEASE:
                return pressLeft;
            case DELAY_CLICK_AFTER_RELEASE:
                return pressLeft + rippleAnimDuration;
            default:
                return 0;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (rippleType == 0) {
                    touchX = event.getX();
                    touchY = event.getY();
                } else {
                    touchX = getBounds().exactCenterX();
                    touchY = getBounds().exactCenterY();
                }
                setState(STATE_PRESS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rippleType == 0 && state == STATE_PRESS) {
                    touchX = event.getX();
                    touchY = event.getY();
                    invalidateSelf();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_PRESS) {
                    setState(STATE_RELEASE);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Drops any running ripple at once.
     */
    public void cancel() {
        setState(STATE_OUT);
    }

    private void setState(int newState) {
        state = newState;
        startTime = SystemClock.uptimeMillis();
        if (newState == STATE_OUT) {
            radius = 0;
            rippleAlpha = 0;
            backgroundAlpha = 0;
            stop();
        } else {
            if (newState == STATE_RELEASE) {
                releaseRadius = radius;
            }
            start();
        }
        invalidateSelf();
    }

    private float targetRadius() {
        if (maxRippleRadius > 0) {
            return maxRippleRadius;
        }
        Rect b = getBounds();
        float dx = Math.max(touchX - b.left, b.right - touchX);
        float dy = Math.max(touchY - b.top, b.bottom - touchY);
        return (float) Math.hypot(dx, dy);
    }

    private void update() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float rippleTime = rippleAnimDuration > 0 ? Math.min(1f, elapsed / (float) rippleAnimDuration) : 1f;
        float bgTime = backgroundAnimDuration > 0 ? Math.min(1f, elapsed / (float) backgroundAnimDuration) : 1f;
        if (state == STATE_PRESS) {
            radius = inInterpolator.getInterpolation(rippleTime) * targetRadius();
            rippleAlpha = 1f;
            backgroundAlpha = bgTime;
        } else if (state == STATE_RELEASE) {
            float out = outInterpolator.getInterpolation(rippleTime);
            radius = releaseRadius + (targetRadius() - releaseRadius) * out;
            rippleAlpha = 1f - out;
            backgroundAlpha = Math.min(backgroundAlpha, 1f - bgTime);
            if (rippleTime >= 1f && bgTime >= 1f) {
                setState(STATE_OUT);
            }
        }
    }

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            update();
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
            scheduleSelf(frame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            unscheduleSelf(frame);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (background != null) {
            background.setBounds(bounds);
        }
        maskRect.set(bounds.left + mask.left, bounds.top + mask.top,
                bounds.right - mask.right, bounds.bottom - mask.bottom);
        maskPath.reset();
        if (maskType == 1) {
            maskPath.addOval(maskRect, Path.Direction.CW);
        } else {
            maskPath.addRoundRect(maskRect, mask.cornerRadii, Path.Direction.CW);
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Keeps the padding the wrapped background gives its view.
        if (background != null) {
            return background.getPadding(padding);
        }
        return super.getPadding(padding);
    }

    @Override
    public boolean isStateful() {
        return background != null && background.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        return background != null && background.setState(stateSet);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
        if (state == STATE_OUT) {
            return;
        }
        int save = canvas.save();
        canvas.clipPath(maskPath);
        if (backgroundAlpha > 0 && Color.alpha(backgroundColor) > 0) {
            paint.setColor(backgroundColor);
            paint.setAlpha(Math.round(Color.alpha(backgroundColor) * backgroundAlpha * alpha / 255f));
            canvas.drawRect(maskRect, paint);
        }
        if (rippleAlpha > 0 && radius > 0) {
            paint.setColor(rippleColor);
            paint.setAlpha(Math.round(Color.alpha(rippleColor) * rippleAlpha * alpha / 255f));
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        if (background != null) {
            background.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (background != null) {
            background.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
