/*
 * Handles the back key on the focusable popup root: it marks the current token dismissed, logs
 * statistic 2 and hides the popup.
 */
package com.dorsario.privacyace.widget.ads;

import android.view.KeyEvent;
import android.view.View;

import com.dorsario.privacyace.util.StatLogger;

class BackKeyListener implements View.OnKeyListener {
    final ShakePopup outer;

    BackKeyListener(ShakePopup outer) {
        this.outer = outer;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (outer.currentToken != null) {
                outer.currentToken.dismissed = true;
            }

            StatLogger.sendStatT(2);
            // Returning hidePopup's result consumes the key only when a popup window existed;
            // otherwise the key passes on to other handlers.
            return outer.hidePopup(false, outer.imageSource);
        }

        return false;
    }
}
