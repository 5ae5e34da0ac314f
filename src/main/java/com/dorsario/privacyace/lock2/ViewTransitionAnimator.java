/*
 * Fades and slides one view out and another in on a single 0-to-1 ValueAnimator that this instance
 * listens to. transition records the views and their direction bitmasks, and slide distances are
 * computed lazily from view sizes on the first non-zero frame. At the end the outgoing view is
 * removed from its parent or set GONE, according to removeOnEnd and hideOnEnd. swapViews, showView
 * and hideView are shortcuts with fixed directions.
 */
package com.dorsario.privacyace.lock2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class ViewTransitionAnimator implements ValueAnimator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private boolean started;

    private View outView;
    private View inView;

    private boolean removeOnEnd;

    /**
     * Defaults to true; removeOnEnd takes precedence over it in onAnimationEnd.
     */
    private boolean hideOnEnd = true;

    private int outDirection;

    private RectF outRect;
    private int inDirection;

    private RectF inRect;


    private Animator.AnimatorListener listener;

    public ViewTransitionAnimator() {
        animator.addUpdateListener(this);
        animator.addListener(this);

        animator.setDuration(500);
    }

    public ViewTransitionAnimator withStartDelay(long duration) {
        animator.setStartDelay(duration);
        return this;
    }

    public ViewTransitionAnimator setHideOnEnd(boolean hideOnEnd) {
        this.hideOnEnd = hideOnEnd;
        return this;
    }

    public ViewTransitionAnimator setRemoveOnEnd(boolean removeOnEnd) {
        this.removeOnEnd = removeOnEnd;
        return this;
    }

    public void transition(View outView, int outDirection, View inView, int inDirection) {
        // Cancelling runs onAnimationEnd while outView still holds the previous outgoing view, so
        // an interrupted transition still hides or removes that view before the fields are
        // replaced.
        if (animator != null) {
            animator.cancel();
        }

        started = false;
        this.outDirection = outDirection;
        this.inDirection = inDirection;

        // Cleared so the next non-zero frame recomputes them from the new views.
        inRect = null;
        outRect = null;
        this.inView = inView;
        this.outView = outView;

        // A GONE view has no layout size; INVISIBLE lets it be measured before the first frame
        // reads its width and height, while it stays unseen.
        if (this.inView != null && this.inView.getVisibility() == View.GONE) {
            this.inView.setVisibility(View.INVISIBLE);
        }

        animator.setTarget(this.outView != null ? this.outView : this.inView);
        animator.start();
    }

    public void swapViews(View outView, View inView) {
        // The old view slides out to the left while the new one enters from the right.
        transition(outView, 1, inView, 4);
    }

    public void showView(View view) {
        // Slides the view up into place from one height below.
        transition(null, 1, view, 8);
    }

    public void hideView(View view) {
        // Slides the view down by its own height while fading it out.
        transition(view, 8, null, 8);
    }

    /**
     * Builds the range for an incoming view: left and top hold the starting offset, right and
     * bottom the resting 0, so width() and height() give the signed travel. E.g. direction 4 with
     * width 300 gives left 300 and width() -300, so translationX runs from 300 to 0. An axis
     * without a flag stays 0 and does not move. When both flags on an axis are set, the later
     * check wins.
     */
    private void computeOffsetRect(View view, int direction, RectF rect) {
        rect.setEmpty();


        if ((direction & 1) == 1) { // left
            rect.left = -view.getWidth();
            rect.right = 0;
        }

        if ((direction & 2) == 2) { // top
            rect.top = -view.getHeight();
            rect.bottom = 0;
        }

        if ((direction & 4) == 4) { // right
            rect.left = view.getWidth();
            rect.right = 0;
        }

        if ((direction & 8) == 8) { // bottom
            rect.top = view.getHeight();
            rect.bottom = 0;
        }
    }

    /**
     * Uses the same offsets but swaps each pair, so the view starts at 0 and ends off to the side:
     * direction 1 with width 300 gives left 0 and right -300, sliding out to the left.
     */
    private void computeInverseRect(View view, int direction, RectF rect) {
        RectF oRect = new RectF();

        if ((direction & 1) == 1) { // left
            oRect.left = -view.getWidth();
            oRect.right = 0;
        }

        if ((direction & 2) == 2) { // top
            oRect.top = -view.getHeight();
            oRect.bottom = 0;
        }

        if ((direction & 4) == 4) { // right
            oRect.left = view.getWidth();
            oRect.right = 0;
        }

        if ((direction & 8) == 8) { // bottom
            oRect.top = view.getHeight();
            oRect.bottom = 0;
        }

        rect.set(oRect.right, oRect.bottom, oRect.left, oRect.top);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (outView != null) {
            if (removeOnEnd) {
                ViewParent parent = outView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(outView);
                }
            } else if (hideOnEnd) {
                outView.setVisibility(View.GONE);
            }
        }

        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (listener != null) {
            listener.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (listener != null) {
            listener.onAnimationRepeat(animation);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float factor = (float) animation.getAnimatedValue();

        // Frames at exactly 0 are skipped, so neither view changes until progress begins, and the
        // rects are sized at that moment.
        if (factor != 0) {
            if (outView != null) {
                if(outRect == null) {
                    outRect = new RectF();
                    computeInverseRect(outView, outDirection, outRect);
                }

                // The outgoing view fades from 1 to 0 in step with the incoming one fading from 0
                // to 1.
                outView.setAlpha(1 - factor);
                outView.setTranslationX(outRect.left + outRect.width() * factor);
                outView.setTranslationY(outRect.top + outRect.height() * factor);
            }

            if (inView != null) {
                if(inRect == null) {
                    inRect = new RectF();

                    computeOffsetRect(inView, inDirection, inRect);
                    // Only a view that is not yet visible is made visible here; either way, its
                    // slide starts from the offset on this frame.
                    if(inView.getVisibility() != View.VISIBLE) {
                        inView.setTranslationX(inRect.left);
                        inView.setTranslationY(inRect.bottom);

                        inView.setVisibility(View.VISIBLE);
                    }
                }

                inView.setAlpha(factor);
                inView.setTranslationX((float) (inRect.left + inRect.width() * factor));
                inView.setTranslationY((float) (inRect.top + inRect.height() * factor));
            }
        }
    }
}
