/*
 * Fires when the wallpaper request outlasts its delay, and asks the popup to show its text card
 * for the token.
 */
package com.dorsario.privacyace.widget.ads;

class PopupTimeoutTask implements Runnable {
    final CoverLoader owner;
    final PopupToken token;

    PopupTimeoutTask(CoverLoader owner, PopupToken token) {
        this.owner = owner;
        this.token = token;
    }

    @Override
    public void run() {
        owner.popup.prepareAd(token);
    }
}
