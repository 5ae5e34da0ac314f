package com.dorsario.privacyace.util;

/**
 * Animator listener that reacts to the end only: subclasses override a(...) (the end callback)
 * or onAnimationEnd(...), which a(...) forwards to.
 */
public abstract class AnimationEndAdapter implements com.a.a.b {

    @Override
    public void a(com.a.a.a animation) {
        onAnimationEnd(animation);
    }

    public void onAnimationEnd(com.a.a.a animation) {
    }

    @Override
    public void b(com.a.a.a animation) {
    }

    @Override
    public void c(com.a.a.a animation) {
    }

    @Override
    public void d(com.a.a.a animation) {
    }
}
