/*
 * Animates a view's scale and translation so that it ends at a given size and position. It drives
 * a 0-to-1 ValueAnimator and interpolates linearly from the pose captured when animateTo is
 * called. The instance listens to its own animator, so start and end can change visibility and
 * forward events to an optional listener. Each instance has one animator, so a new animateTo
 * cancels the running animation and starts again from the view's current pose.
 */
package com.dorsario.privacyace.lock2;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

class ScaleAnimator implements ValueAnimator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private View view;
    private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private boolean showOnStart;
    private boolean hideOnEnd;

    private float startScaleX;
    private float startScaleY;
    private float deltaScaleX;
    private float deltaScaleY;

    private float startTranslationX;
    private float startTranslationY;
    private float deltaY;
    private float deltaX;

    private Animator.AnimatorListener listener;

    public ScaleAnimator() {
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    /**
     * The delay stays on the animator and applies to every later animateTo call too.
     */
    public ScaleAnimator withStartDelay(long duration) {
        animator.setStartDelay(duration);
        return this;
    }

    public void animateTo(View view, float toWidth, float toHeight, float toX, float toY, int duration) {
        this.view = view;

        // Because of the cancel, the start values below are read from wherever the previous run
        // stopped; cancel also fires the end callbacks, which by then see the newly assigned view.
        animator.cancel();

        startScaleX = this.view.getScaleX();
        startScaleY = this.view.getScaleY();
        // The target scale is the target size over the unscaled layout size; e.g. width 100 at
        // scale 1 going to 50 gives a delta of -0.5. The view must be laid out: a width of 0 makes
        // the float division Infinity.
        deltaScaleX = toWidth / this.view.getWidth() - startScaleX;
        deltaScaleY = toHeight / this.view.getHeight() - startScaleY;

        startTranslationX = this.view.getTranslationX();
        startTranslationY = this.view.getTranslationY();
        // Scaling pivots on the centre by default, so half the size change is added; x 0, width
        // 100, toX 200, toWidth 50 gives deltaX 175, which puts the shrunken view's left edge at
        // 200.
        deltaX = toX - this.view.getX() + (toWidth - this.view.getWidth()) / 2f;
        deltaY = toY - this.view.getY() + (toHeight - this.view.getHeight()) / 2f;

        animator.setTarget(view);
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // f runs from 0 to 1 and each property is start + delta * f, so f = 0.5 gives the halfway
        // value.
        float f = (float) animation.getAnimatedValue();
        view.setTranslationX(startTranslationX + deltaX * f);
        view.setTranslationY(startTranslationY + deltaY * f);
        view.setScaleX(startScaleX + deltaScaleX * f);
        view.setScaleY(startScaleY + deltaScaleY * f);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // When showOnStart is set, a hidden view becomes visible as the run begins, after any
        // start delay.
        if (showOnStart && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        if (listener != null) {
            listener.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // When hideOnEnd is set, the view leaves layout at the end; cancel also reaches this
        // callback.
        if (hideOnEnd && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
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
}
