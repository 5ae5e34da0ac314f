/*
 * Adds the timeout text card to the popup's R.id.in container and starts its fade-and-rise
 * animation. It runs as the content action when the dice animation ends.
 */
package com.dorsario.privacyace.widget.ads;

import android.view.ViewGroup;

import com.dorsario.privacyace.view.TextView;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class AddTextTask implements Runnable {
    final ShakePopup outer;
    final TextView card;

    AddTextTask(ShakePopup outer, TextView card) {
        this.outer = outer;
        this.card = card;
    }

    @Override
    public void run() {
        ((ViewGroup) (outer.rootLayout.findViewById(R.id.in))).addView(card);
        // The card starts half the parent's height lower, rises into place over 500 ms and starts
        // without delay.
        outer.animateIn(card, 0.5f, 500L, 0L);
    }
}
