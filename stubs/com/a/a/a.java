/* Stand-in for the obfuscated animator library's Animator (com.a.a.a): hands on to android.animation.Animator. */
package com.a.a;

import android.animation.Animator;

public abstract class a {
    final Animator animator;

    a(Animator animator) {
        this.animator = animator;
    }

    /** start() */
    public void a() {
        animator.start();
    }

    /** cancel() */
    public void b() {
        animator.cancel();
    }

    /** addListener(): the framework callbacks reach the listener with this wrapper. */
    public void a(final b listener) {
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.c(a.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.b(a.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.d(a.this);
            }
        });
    }
}
