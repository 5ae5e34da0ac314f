/*
 * Declares callbacks for the start and the end of an animation.
 */
package com.dorsario.privacyace.drawable;

public interface AnimationListener {
    public abstract void onAnimationStart();

    public abstract void onAnimationEnd();
}
