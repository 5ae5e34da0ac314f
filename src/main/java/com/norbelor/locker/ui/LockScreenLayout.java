/*
 * Moves its content sideways by scrolling in response to horizontal drags, clamped between bounds
 * set as fractions of its width. On release it animates to a resting point: the left bound, zero
 * or the right bound. onInterceptTouchEvent watches a gesture until it becomes a mostly horizontal
 * drag that no child under the finger can absorb, and onTouchEvent then scrolls by the finger's
 * movement. On up or cancel, settle picks a target from drag distance, velocity and position and
 * starts an OverScroller that computeScroll steps each frame. A ScrollListener hears drag start,
 * each scroll, release and each animation's end, while one VelocityTracker and the pointer fields
 * are shared by both touch paths.
 */
package com.norbelor.locker.ui;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.norbelor.locker.util.DisplayUtil;

public class LockScreenLayout extends TranslationLayout {
    /**
     * Minimum finger travel in pixels before a move can count as a drag, taken from the platform's
     * scaled touch slop.
     */
    private final float touchSlop;
    /**
     * Fling speed threshold, 300dp converted to pixels; settle compares it with velocities in
     * pixels per second because it computes velocity over 1000 ms.
     */
    private final float flingVelocity;
    /**
     * Minimum total horizontal finger travel, 25dp in pixels, before a fast leftward release
     * counts as a fling in settle.
     */
    private final float flingDistance;
    private final OverScroller scroller;
    private final VelocityTracker velocityTracker;

    /**
     * Scroll bounds as fractions of the view width; minScrollX and maxScrollX hold them in pixels
     * once the width is known, e.g. width 1080 with the defaults -1 and 1 gives -1080 and 1080.
     */
    private float minFraction = -1.0f;
    private float maxFraction = 1.0f;
    private int minScrollX;
    private int maxScrollX;

    private ScrollListener listener;
    /**
     * True once computeScroll has reported onScrollStopped for a finished animation, so each stop
     * is reported once; it starts false, so the first idle computeScroll also reports.
     */
    private boolean scrollSettled;

    /**
     * Gesture state reset on ACTION_DOWN: initialX and initialY anchor the slop test and settle's
     * travel distance, while lastX gives the per-move delta.
     */
    private boolean isBeingDragged;
    private float lastX;
    private float initialX, initialY;
    private int activePointerId;

    /**
     * All three constructors compute the same thresholds from the display metrics and create the
     * scroller and velocity tracker.
     */
    public LockScreenLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        flingVelocity = DisplayUtil.dpToPx(getContext(), 300.0f);
        flingDistance = DisplayUtil.dpToPx(getContext(), 25.0f);
        scroller = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
    }

    public LockScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        flingVelocity = DisplayUtil.dpToPx(getContext(), 300.0f);
        flingDistance = DisplayUtil.dpToPx(getContext(), 25.0f);
        scroller = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
    }

    public LockScreenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        flingVelocity = DisplayUtil.dpToPx(getContext(), 300.0f);
        flingDistance = DisplayUtil.dpToPx(getContext(), 25.0f);
        scroller = new OverScroller(getContext());
        velocityTracker = VelocityTracker.obtain();
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the fractions at once if the view already has a width; before the first layout,
     * onLayout does the conversion.
     */
    public void setScrollFractions(float min, float max) {
        minFraction = min;
        maxFraction = max;

        if (getWidth() != 0) {
            minScrollX = (int) (getWidth() * minFraction);
            maxScrollX = (int) (getWidth() * maxFraction);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scrollability within the pixel bounds: a negative direction while above
        // minScrollX, a positive one while below maxScrollX; e.g. at scrollX == maxScrollX only
        // direction < 0 returns true.
        int scrollX = getScrollX();
        Log.i("jsmith", "scroll=" + scrollX + " max=" + maxScrollX + " min=" + minScrollX + " direction=" + direction);

        return (scrollX > minScrollX && direction < 0)
                || (scrollX < maxScrollX && direction > 0);
    }

    @Override
    public void computeScroll() {
        // While the OverScroller runs, each call jumps to its current position and requests
        // another animation frame, which calls this again; once it finishes, the listener hears
        // the final position.
        if (scroller.computeScrollOffset()) {
            scrollSettled = false;
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (listener != null && !scrollSettled) {
                listener.onScrollStopped(getScrollX());
            }
            scrollSettled = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Recomputes the pixel bounds on every layout so they follow width changes; a zero width
        // keeps the earlier bounds.
        if (getWidth() != 0) {
            minScrollX = (int) (getWidth() * minFraction);
            maxScrollX = (int) (getWidth() * maxFraction);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getActionMasked()) {
        // A new gesture stops any running settle animation where it is, and the first pointer
        // becomes the active one.
        case MotionEvent.ACTION_DOWN:
            velocityTracker.addMovement(event);

            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            isBeingDragged = false;
            lastX = initialX = event.getX();
            initialY = event.getY();
            activePointerId = event.getPointerId(0);

            break;
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);

            // findPointerIndex gives -1 if the active pointer is no longer in the event, and the
            // move is then ignored.
            final int activePointerIndex = event.findPointerIndex(activePointerId);
            if (activePointerIndex >= 0) {
                final float x = event.getX(activePointerIndex);
                final float y = event.getY(activePointerIndex);
                final float dx = lastX - x;
                lastX = x;

                // A drag begins once horizontal travel from the down point exceeds touchSlop and
                // is more than twice the vertical travel; e.g. with slop 16, 20 across and 8 down
                // starts a drag, but 20 across and 12 down does not.
                float diffX = Math.abs(x - initialX);
                float diffY = Math.abs(y - initialY);

                if (diffX > touchSlop && diffX > diffY * 2) {
                    isBeingDragged = true;
                }

                if (isBeingDragged) {
                    // Here dx is last minus current, so -dx is the finger's movement, the same
                    // sign onTouchEvent passes; the gesture is taken only if no child under the
                    // finger can scroll that way.
                    if (!canScrollChild(this, false, -(int) dx, (int) x, (int) y)) {
                        requestDisallowIntercept(true);

                        if (listener != null) {
                            listener.onDragStarted();
                        }
                        intercept = true;
                    }
                }
            }
            break;
        // settle runs here even when no drag began, so every release snaps the scroll to a resting
        // point and calls onReleased.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            settle(event);
            break;
        }

        return intercept;
    }

    /**
     * Stops or allows ancestors taking the gesture; settle always releases the hold.
     */
    private void requestDisallowIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the rest of the gesture coming to this view once
        // it handles a touch.
        final int action = event.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_MOVE:
            velocityTracker.addMovement(event);

            final int activePointerIndex = event.findPointerIndex(activePointerId);

            if (activePointerIndex != -1) {
                final float x = event.getX(activePointerIndex);
                final float y = event.getY(activePointerIndex);
                final float dx = x - lastX;
                lastX = x;

                // Scrolling runs opposite to the finger and is clamped to the bounds; e.g. scrollX
                // 100 and a 30 px move right gives 70, while at minScrollX -1080 a further move
                // right stays at -1080.
                int scrollX = (int) (getScrollX() - dx);

                if (scrollX < minScrollX) {
                    scrollX = minScrollX;
                } else if (scrollX > maxScrollX) {
                    scrollX = maxScrollX;
                }

                scrollTo(scrollX, 0);

                if (listener != null) {
                    listener.onScrolled(scrollX);
                }

                invalidate();

                // At an edge with a scrollable child under the finger: hand the gesture over to the child
                if ((scrollX <= minScrollX || scrollX >= maxScrollX) &&
                        canScrollChild(this, false, (int) dx, (int) x, (int) y)) {
                    // The replayed DOWN passes through onInterceptTouchEvent again, which resets
                    // the anchors, so the child can then take the new gesture.
                    isBeingDragged = false;
                    resendDownEvent(event);
                    return false;
                }
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // When the active finger lifts, tracking moves to the other of the first two pointers;
            // lastX is reset so the next move does not jump, and old velocity samples are dropped.
            final int pointerIndex = MotionEventCompat.getActionIndex(event);
            final int pointerId = event.getPointerId(pointerIndex);
            if (pointerId == activePointerId) {
                final int newPointerIndex = pointerIndex == 0? 1 : 0;
                lastX = event.getX(newPointerIndex);
                activePointerId = event.getPointerId(newPointerIndex);
                velocityTracker.clear();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            settle(event);
            break;
        }

        return true;
    }

    private void settle(MotionEvent event) {
        // If the active pointer is missing, finalX falls back to 0, so deltaX becomes -initialX.
        final int activePointerIndex = event.findPointerIndex(activePointerId);
        final float finalX = (activePointerIndex >= 0) ? event.getX(activePointerIndex) : 0.0f;
        final float deltaX = finalX - initialX;

        requestDisallowIntercept(false);

        // Velocity is in pixels per second; a negative value means the finger moved left.
        velocityTracker.computeCurrentVelocity(1000);
        final float xVelocity = VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
        velocityTracker.clear();

        // From a positive scroll the animation goes to maxScrollX after a long enough leftward
        // fling, or when not flung right and past half of maxScrollX, else back to 0; zero or
        // negative scroll goes to 0 on the same tests, else to minScrollX. E.g. with maxScrollX
        // 1080 and no velocity, 600 ends at 1080 and 400 at 0; with minScrollX -1080, -300 ends at
        // 0 and -700 at -1080.
        int scrollX = getScrollX();
        if (scrollX > 0) {
            if ((Math.abs(deltaX) >= flingDistance && xVelocity < -flingVelocity)
                    || (xVelocity < flingVelocity && scrollX > maxScrollX / 2)) {
                scroller.startScroll(scrollX, 0, maxScrollX - scrollX, 0);
            } else {
                scroller.startScroll(scrollX, 0, -scrollX, 0);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if ((Math.abs(deltaX) >= flingDistance && xVelocity < -flingVelocity)
                    || (xVelocity < flingVelocity && scrollX > minScrollX / 2)) {
                scroller.startScroll(scrollX, 0, -scrollX, 0);
            } else {
                scroller.startScroll(scrollX, 0, minScrollX - scrollX, 0);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // The listener is told after the settle animation has been started.
        if (listener != null) {
            listener.onReleased();
        }
    }

    // Cancels the current gesture and restarts it as a fresh down event
    private void resendDownEvent(MotionEvent event) {
        // The copy leaves the incoming event untouched and goes through this view's own dispatch
        // as CANCEL and then DOWN.
        MotionEvent newEvent = MotionEvent.obtain(event);
        newEvent.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(newEvent);
        newEvent.setAction(MotionEvent.ACTION_DOWN);
        dispatchTouchEvent(newEvent);
    }

    /**
     * Checks children from last to first, since later children draw on top, and descends only into
     * one containing the point, shifting it by the parent's scroll into child coordinates. checkV
     * is false on the first call, so only descendants count, never the view itself. A hit view can
     * take the gesture if it can scroll horizontally toward -dx; e.g. a finger moving right asks
     * whether the child can scroll left.
     */
    protected boolean canScrollChild(View child, boolean checkV, int dx, int x, int y) {
        if (child instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) child;
            final int scrollX = child.getScrollX();
            final int scrollY = child.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                final View grandChild = group.getChildAt(i);
                if (x + scrollX >= grandChild.getLeft() && x + scrollX < grandChild.getRight()
                        && y + scrollY >= grandChild.getTop() && y + scrollY < grandChild.getBottom()
                        && canScrollChild(grandChild, true, dx, x + scrollX - grandChild.getLeft(),
                                y + scrollY - grandChild.getTop())) {
                    return true;
                }
            }
        }

        return checkV && ViewCompat.canScrollHorizontally(child, -dx);
    }

    /**
     * The animated path runs through computeScroll, so the listener hears when it stops; the other
     * path jumps straight to 0 without the scroller.
     */
    public void resetScroll(boolean animated) {
        if (animated) {
            final int scrollX = getScrollX();

            scroller.startScroll(scrollX, 0, -scrollX, 0);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            scrollTo(0, 0);
            invalidate();
        }
    }
}
