package com.dorsario.privacyace.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slide-to-unlock bar: a round handle on a rounded track. Dragging the handle to the right end
 * reports onSlipUnlock; letting go earlier sends the handle back to the start.
 */
public class SlipView extends View {

    /**
     * Brings the handle back to the start after an early release, a step per frame while active.
     */
    public class SlideBack implements Runnable {
        private boolean active;

        public void setActive(boolean active) {
            this.active = active;
            removeCallbacks(this);
            if (active) {
                post(this);
            }
        }

        @Override
        public void run() {
            if (!active) {
                return;
            }
            offset = Math.max(0f, offset - Math.max(4f, offset * 0.25f));
            invalidate();
            if (offset > 0f) {
                postDelayed(this, 16);
            } else {
                active = false;
            }
        }
    }

    public boolean sliding;
    public final SlideBack callback = new SlideBack();
    private SlipListener listener;
    private float offset;
    private float downX;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipView(Context context) {
        this(context, null);
    }

    public SlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0x33ffffff);
        handlePaint.setColor(0xffffffff);
    }

    public void setCallBack(SlipListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the handle back at the start at once.
     */
    public void reset() {
        callback.setActive(false);
        sliding = false;
        offset = 0f;
        invalidate();
    }

    private float handleRadius() {
        return getHeight() / 2f;
    }

    private float maxOffset() {
        return Math.max(0f, getWidth() - handleRadius() * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (listener != null) {
            listener.onSlipTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle starts a slide.
                if (event.getX() > offset + handleRadius() * 2) {
                    return false;
                }
                callback.setActive(false);
                sliding = true;
                downX = event.getX() - offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (sliding) {
                    offset = Math.min(maxOffset(), Math.max(0f, event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!sliding) {
                    return true;
                }
                sliding = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= maxOffset()) {
                    if (listener != null) {
                        listener.onSlipUnlock(this);
                    }
                } else {
                    callback.setActive(true);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = handleRadius();
        track.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(track, r, r, trackPaint);
        canvas.drawCircle(offset + r, r, r * 0.85f, handlePaint);
    }
}
