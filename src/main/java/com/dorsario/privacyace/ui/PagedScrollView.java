package com.dorsario.privacyace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Horizontal pager: each child is a page as wide as the view. A drag moves the pages, a fling or a
 * release past half a page snaps to the next page, and the swipe listener hears about the scroll
 * state, the page under the centre while scrolling, fling releases and the settled page.
 */
public class PagedScrollView extends ViewGroup implements FlingListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    private final ScrollerHelper scroller;
    private final FlingTracker flingTracker;
    private final int touchSlop;
    private SwipeListener swipeListener;
    private int currentPage;
    private int scrollPage;
    private int state = STATE_IDLE;
    private float lastX;
    private float downX;
    private boolean flung;

    public PagedScrollView(Context context) {
        this(context, null);
    }

    public PagedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new ScrollerHelper(context, InterpolatorFactory.create());
        flingTracker = new FlingTracker(configuration, this);
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (swipeListener != null) {
                swipeListener.onStateChanged(newState);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                flung = false;
                flingTracker.onTouchEvent(ev);
                return !scroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    lastX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        flingTracker.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortScroll();
                downX = lastX = ev.getX();
                flung = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                setState(STATE_DRAGGING);
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung && getWidth() > 0) {
                    snapTo((getScrollX() + getWidth() / 2) / getWidth());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * From FlingTracker on release: 1 is a fling to the right (back a page), 2 to the left (on a
     * page).
     */
    @Override
    public void onFling(int horizontalDirection, int verticalDirection, int touchXVelocity, int touchYVelocity) {
        if (horizontalDirection == 0 || state != STATE_DRAGGING) {
            return;
        }
        flung = true;
        int target = horizontalDirection == 1 ? currentPage - 1 : currentPage + 1;
        target = Math.max(0, Math.min(getChildCount() - 1, target));
        if (swipeListener != null) {
            swipeListener.onFlingReleased(touchXVelocity, target, currentPage);
        }
        snapTo(target);
    }

    /**
     * Scrolls to the page, clamped to the pages there are.
     */
    public void snapTo(int page) {
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        int dx = page * getWidth() - getScrollX();
        currentPage = Math.max(0, page);
        setState(STATE_SETTLING);
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) + 200));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.advance()) {
            scrollTo(scroller.getCurrentX(), 0);
            postInvalidate();
        } else if (state == STATE_SETTLING) {
            setState(STATE_IDLE);
            if (swipeListener != null) {
                swipeListener.onPageChanged(currentPage);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getWidth() == 0) {
            return;
        }
        int page = (l + getWidth() / 2) / getWidth();
        if (page != scrollPage) {
            int old = scrollPage;
            scrollPage = page;
            if (swipeListener != null) {
                swipeListener.onScrollChanged(old, page);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        flingTracker.release();
        super.onDetachedFromWindow();
    }
}
