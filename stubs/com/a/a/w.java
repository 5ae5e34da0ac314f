/* Stand-in for the obfuscated animator library's AnimatorUpdateListener (com.a.a.w): called from android.animation.ValueAnimator through com.a.a.u. */
package com.a.a;

public interface w {
    /** onAnimationUpdate */
    void a(u animation);
}
