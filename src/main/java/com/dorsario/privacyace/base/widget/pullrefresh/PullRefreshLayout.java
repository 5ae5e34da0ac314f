package com.dorsario.privacyace.base.widget.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Holds one content view. Pulling the content down while it is scrolled to its top shows the
 * refresh drawable above it; letting go past the final offset starts a refresh and reports it to
 * the listener, and setRefreshing(false) brings the content back.
 */
public class PullRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;

    private final View refreshView;
    private final RefreshDrawable refreshDrawable;
    private final int finalOffset;
    private final int touchSlop;
    private View target;
    private int currentOffsetTop;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private int initialOffset;
    private OnRefreshListener listener;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        finalOffset = (int) (64 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDrawable = new BezierRefreshDrawable(context, this);
        refreshDrawable.setColorScheme(new int[]{0xffc93437, 0xff375bf1, 0xfff7d23e, 0xff34a350});
        refreshView = new View(context);
        refreshView.setBackgroundDrawable(refreshDrawable);
        addView(refreshView);
    }

    public int getFinalOffset() {
        return finalOffset;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorScheme(int... colors) {
        refreshDrawable.setColorScheme(colors);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (refreshing) {
            refreshDrawable.start();
            animateTo(finalOffset);
        } else {
            refreshDrawable.stop();
            animateTo(0);
        }
    }

    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != refreshView) {
                    target = getChildAt(i);
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        refreshView.measure(width, height);
        if (getTarget() != null) {
            target.measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        refreshView.layout(left, top, right, bottom);
        if (getTarget() != null) {
            target.layout(left, top + currentOffsetTop, right, bottom + currentOffsetTop);
        }
    }

    private boolean canChildScrollUp() {
        return getTarget() != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || canChildScrollUp() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                initialOffset = currentOffsetTop;
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!beingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int offset = initialOffset + (int) ((ev.getY() - initialY) * DRAG_RATE);
                moveTo(Math.max(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (currentOffsetTop >= finalOffset) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int offset) {
        int d = offset - currentOffsetTop;
        if (d == 0) {
            return;
        }
        if (getTarget() != null) {
            target.offsetTopAndBottom(d);
        }
        currentOffsetTop = offset;
        refreshDrawable.addOffset(d);
        refreshDrawable.setColorFraction(Math.min(1f, offset / (float) finalOffset));
    }

    private void animateTo(int offset) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentOffsetTop, offset);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
