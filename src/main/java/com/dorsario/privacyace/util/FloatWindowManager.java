package com.dorsario.privacyace.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds and removes floating views in the application's window manager. A view that cannot be
 * added (no overlay permission) is simply not shown.
 */
public class FloatWindowManager {

    public static void addView(Context context, View view, WindowManager.LayoutParams params) {
        try {
            getWindowManager(context).addView(view, params);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null view or one that is not shown.
     */
    public static void removeView(Context context, View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            getWindowManager(context).removeView(view);
        } catch (Exception e) {
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
