package com.dorsario.privacyace.util;

import android.util.DisplayMetrics;
import android.widget.PopupWindow;

public class PopupUtil {

    /**
     * Stretches a shown, unclipped popup over the whole screen, status bar included.
     */
    public static void adjustPopup(PopupWindow popup) {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        DisplayMetrics dm = popup.getContentView().getResources().getDisplayMetrics();
        popup.update(0, 0, dm.widthPixels, dm.heightPixels);
    }
}
