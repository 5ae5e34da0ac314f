/* Stand-in for the obfuscated animator library's AnimatorListenerAdapter (com.a.a.c): like android.animation.AnimatorListenerAdapter, every callback is optional. */
package com.a.a;

public abstract class c implements b {
    @Override
    public void a(a animation) {
    }

    @Override
    public void b(a animation) {
    }

    @Override
    public void c(a animation) {
    }

    @Override
    public void d(a animation) {
    }
}
