/* Stand-in for the obfuscated animator library's AnimatorListener (com.a.a.b): called from android.animation through com.a.a.a. */
package com.a.a;

public interface b {
    /** onAnimationEnd */
    void a(a animation);

    /** onAnimationCancel */
    void b(a animation);

    /** onAnimationStart */
    void c(a animation);

    /** onAnimationRepeat */
    void d(a animation);
}
