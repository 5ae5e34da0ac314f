/* Stand-in for the launcher support library's BackgroundCompat: sets a view's background through the framework. */
package com.norbelor.launcher.support.v4.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class BackgroundCompat {
    private BackgroundCompat() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
