/* Stand-in for the obfuscated animator library's ValueAnimator (com.a.a.u): hands on to android.animation.ValueAnimator. */
package com.a.a;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class u extends a {

    u(ValueAnimator animator) {
        super(animator);
    }

    /** ofFloat(values) */
    public static u b(float... values) {
        return new u(ValueAnimator.ofFloat(values));
    }

    /** setDuration() */
    public u c(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** setInterpolator() */
    public void a(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /** addUpdateListener() */
    public void a(final w listener) {
        ((ValueAnimator) animator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(u.this);
            }
        });
    }

    /** getAnimatedValue() */
    public Object k() {
        return ((ValueAnimator) animator).getAnimatedValue();
    }

    /** getAnimatedFraction() */
    public float l() {
        return ((ValueAnimator) animator).getAnimatedFraction();
    }
}
