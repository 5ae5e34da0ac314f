/*
 * Draws a thumb over one of segmentCount equal-width segments and turns a quick tap into a segment
 * index for the listener. The owner moves the thumb through setPosition, which only stores the new
 * values and reports whether they changed, so the owner must trigger the redraw. onDraw places the
 * thumb from selectedIndex plus a fractional offset, which lets it sit between segments while
 * sliding. Touch tracking runs from DOWN, which records the start, through MOVE, which cancels the
 * tap once past the touch slop, to UP or CANCEL, which report or drop it and then reset.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dorsario.privacyace.util.DensityUtil;

public class SegmentBarView extends View {
    /**
     * Fill of the rounded bar drawn when the thumb drawable is wider than one segment.
     */
    private static final int MOVING_BAR_COLOR = 0xFFF6F9FC;
    private static final int TAP_WHEEL_TIME_LIMITATION = 200;//ms

    private Drawable thumbDrawable;
    private int segmentCount;
    private int selectedIndex;
    private IndexCallback listener;
    private int touchSlop;

    private float downX;
    private float downY;
    private long downTime;
    private boolean tapping;
    /**
     * Fraction of a segment added to selectedIndex when placing the thumb.
     */
    private float offset;

    private RectF barRect = new RectF();

    public SegmentBarView(Context context, Drawable thumbDrawable,
                          Drawable background, int segmentCount, int selectedIndex, IndexCallback listener) {
        super(context);
        this.thumbDrawable = thumbDrawable;
        this.segmentCount = segmentCount;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // Scaled to the screen density, so the slop is the same physical distance on every
        // display.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setBackgroundDrawable(background);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (thumbDrawable == null) {
            return;
        }
        // With a width of 400 and 4 segments each is 100 wide, so selectedIndex 1 and offset 0.5
        // put the thumb's left edge at 150.
        float normalWheelWidth = getWidth() * 1f / segmentCount;
        float left = normalWheelWidth * (selectedIndex + offset);
        float height = getHeight();
        if (thumbDrawable.getMinimumWidth() <= normalWheelWidth) {
            // The thumb is stretched to one segment's width and the full view height, then drawn
            // through a translation that is undone right after, so later drawing on this canvas
            // starts from the original origin.
            thumbDrawable.setBounds(0, 0, (int) normalWheelWidth, (int) height);
            canvas.translate(left, 0f);
            thumbDrawable.draw(canvas);
            canvas.translate(-left, -0f);
        } else {
            // thumb too wide for one segment: draw a rounded bar instead
            barRect.left = left;
            // The bar is inset 3.5 dp from the top and 9 dp from the bottom.
            barRect.top = DensityUtil.dip2px(mContext, 3.5f);
            barRect.right = left + normalWheelWidth;
            barRect.bottom = height - DensityUtil.dip2px(mContext, 9f);
            Paint p = PaintHolder.sharedPaint;
            p.setColor(MOVING_BAR_COLOR);
            canvas.drawRoundRect(barRect, 4f, 4f, p);
            // Reset so the next user of the shared paint does not inherit this color.
            p.reset();
        }
    }

    /**
     * Set position of progress items.
     *
     * @param offset segment offset。0: in place; 0.5: selectedIndex + 0.5 in place
     * @return true if position have changed, else false.
     */
    boolean setPosition(int segmentCount, int selectedIndex, float offset) {
        // Offsets count as equal when they differ by less than 0.001, which keeps float noise from
        // reporting a change; a NaN offset always counts as changed.
        if (segmentCount != this.segmentCount
                || selectedIndex != this.selectedIndex
                || !(Math.abs(offset - this.offset) < 0.001f)) {
            this.segmentCount = segmentCount;
            this.selectedIndex = selectedIndex;
            this.offset = offset;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        // With several pointers the view stops tracking (unless this is a DOWN) and hands the
        // event to the default handling.
        if (event.getPointerCount() > 1) {
            if (action != MotionEvent.ACTION_DOWN) {
                reset();
            }
            handled = super.onTouchEvent(event);
        } else {
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = x;
                    downY = y;
                    downTime = System.currentTimeMillis();
                    tapping = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each point is reduced to its straight-line distance from the view's top-left
                    // corner, and only the change in that distance is compared with the slop.
                    int distance = distance(x, y);
                    int downDistance = distance(downX, downY);
                    if (Math.abs(distance - downDistance) > touchSlop) {
                        tapping = false;
                        int index = indexAt(x);
                        if (index != selectedIndex) {
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // CANCEL never reports a tap.
                    int index = indexAt(x);
                    // Reported only on UP if the touch never passed slop and lasted at most 200 ms.
                    if (action == MotionEvent.ACTION_UP && tapping
                            && (System.currentTimeMillis() - downTime) <= TAP_WHEEL_TIME_LIMITATION) {
                        //1. tapping
                        if (listener != null) {
                            listener.onIndexChanged(index);
                        }
                    }else {//2. touching
                        if (index != selectedIndex) {
                        } else {
                        }
                    }
                    // Clears the tracking after both UP and CANCEL, so the next gesture starts
                    // from a fresh DOWN.
                    reset();
                    break;
            }
        }
        return handled;
    }

    private int distance(float x, float y) {
        // Euclidean length, truncated to whole pixels.
        return (int) Math.sqrt(x * x + y * y);
    }

    /**
     * Segment width uses integer division, e.g. 300 / 4 = 75, so view-local x 160 maps to
     * index 2.
     */
    private int indexAt(float x) {
        return (int) x / (getWidth() / segmentCount);
    }

    private void reset() {
        downX = 0;
        downY = 0;
        // -1 marks that no touch is being tracked.
        downTime = -1;
        tapping = false;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the thumb is dropped, onDraw returns before drawing anything.
        thumbDrawable = null;
        setBackgroundDrawable(null);
    }
}
