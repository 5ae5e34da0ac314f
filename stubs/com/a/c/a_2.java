/* Stand-in for the obfuscated animator library's ViewHelper (com.a.c.a_2): sets the View properties through the framework setters. */
package com.a.c;

import android.view.View;

public final class a_2 {
    private a_2() {
    }

    /** setAlpha() */
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** setScaleX() */
    public static void b(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    /** setScaleY() */
    public static void c(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
