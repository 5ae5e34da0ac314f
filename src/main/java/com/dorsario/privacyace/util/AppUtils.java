package com.dorsario.privacyace.util;

import android.os.Build;

/**
 * Platform switches for workarounds.
 */
public class AppUtils {

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Before Android 4.0, cancelling a toast and showing the next one at once could drop the new
     * one, so the old toast is left to time out.
     */
    public static boolean keepsToastAlive() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Before KitKat the status bar cannot be drawn under, so dialogs hide it to match the
     * full-screen lock pages.
     */
    public static boolean shouldUseFullScreen() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Toast-type windows need no overlay permission up to Android 7.0; later ones refuse them.
     */
    public static boolean shouldUseToastWindowType() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    /**
     * WebViews before Android 4.0 do not take focus on touch, so their inputs get no keyboard.
     */
    public static boolean needsWebViewFocusFix() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
