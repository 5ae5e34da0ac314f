/*
 * Attaches a cover or ad view from tryShow to the popup's R.id.in container, then animates it up
 * from half the parent's height over 500 ms.
 */
package com.dorsario.privacyace.widget.ads;

import android.view.View;
import android.view.ViewGroup;

import com.justlock.applock.security.privacy.fingerprint.free.R;

class AddViewTask implements Runnable {
    final ShakePopup outer;
    final View card;

    AddViewTask(ShakePopup outer, View card) {
        this.outer = outer;
        this.card = card;
    }

    @Override
    public void run() {
        ((ViewGroup) (outer.rootLayout.findViewById(R.id.in))).addView(card);
        outer.animateIn(card, 0.5f, 500L, 0L);
    }
}
