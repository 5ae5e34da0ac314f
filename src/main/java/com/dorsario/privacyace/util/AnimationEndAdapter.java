package com.dorsario.privacyace.util;

import android.animation.Animator;

/**
 * Animator listener that reacts to the end only: subclasses override onAnimationEnd(...).
 */
public abstract class AnimationEndAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
