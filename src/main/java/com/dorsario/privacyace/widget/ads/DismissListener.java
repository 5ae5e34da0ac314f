/*
 * Tears down one showing of the popup: it stops shake detection, runs the stored dismiss action
 * and clears the fields tied to that window.
 */
package com.dorsario.privacyace.widget.ads;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
    final ShakePopup outer;

    DismissListener(ShakePopup outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss() {
        // The dismiss action is run before it is cleared, so a cover bitmap is recycled exactly
        // when its window goes away.
        outer.stopListening();

        if (outer.dismissAction != null) {
            outer.dismissAction.run();
        }

        // Nulling the token makes pending ShowDelayedTask runs, timeouts and late replies fail
        // their token checks; nulling popup lets showPopup build a new window.
        outer.currentToken = null;
        outer.dismissAction = null;
        outer.rootLayout = null;
        outer.popup = null;
    }
}
