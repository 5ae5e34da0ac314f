/*
 * Runs at least five seconds after the popup appeared; it sizes the dice and content areas in
 * R.id.cf around the content view and re-rolls the dice faces.
 */
package com.dorsario.privacyace.widget.ads;

import android.view.View;
import android.widget.LinearLayout;

import com.justlock.applock.security.privacy.fingerprint.free.R;

class ShowDelayedTask implements Runnable {
    final ShakePopup outer;
    final PopupToken token;
    final View view;
    final int mode;

    ShowDelayedTask(ShakePopup outer, PopupToken token, View view, int mode) {
        this.outer = outer;
        this.token = token;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run()  {
        // The delay can outlive the showing, so the token and dice drawable are checked again;
        // after a dismissal the token is null and nothing happens.
        if (token == outer.currentToken && outer.diceView != null) {

            LinearLayout contentParent = (LinearLayout) outer.rootLayout.findViewById(R.id.cf);
            outer.adjustWeights(contentParent, view);
            outer.resetDiceView(outer.diceView, mode);

       }
    }
}
