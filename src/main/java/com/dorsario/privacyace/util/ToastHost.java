/*
 * Gives ToastManager a context for creating toasts and a tag for grouping them.
 */
package com.dorsario.privacyace.util;

import android.content.Context;

public interface ToastHost {
    String getTag();

    Context getContext();
}
