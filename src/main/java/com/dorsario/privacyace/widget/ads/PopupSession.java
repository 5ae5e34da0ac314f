/*
 * Concrete token created by each showPopup; it is compared only by identity.
 */
package com.dorsario.privacyace.widget.ads;

class PopupSession extends PopupToken {
    final ShakePopup outer;

    PopupSession(ShakePopup outer) {
        this.outer = outer;
    }
}
