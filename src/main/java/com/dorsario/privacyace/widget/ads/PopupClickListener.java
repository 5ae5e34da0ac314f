/*
 * Decides what a click on the dice background or on the hand view does, using the flags that
 * TouchListener recorded for this showing.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.view.View;

import com.dorsario.privacyace.util.StatLogger;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class PopupClickListener implements View.OnClickListener {
    final ShakePopup outer;
    final Activity activity;

    PopupClickListener(ShakePopup outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A background click counts only while the dice drawable is idle, so clicks during the
        // animation are ignored.
        if (v == outer.backgroundView && outer.diceView.isIdle()) {
            // A tap on a dice or any swipe restarts with continued play and logs statistic 3. A
            // plain tap elsewhere marks the token dismissed, logs statistic 2 and closes the
            // popup.
            if (outer.tappedDice || outer.swiped) {
                outer.hidePopup(true, outer.imageSource);
                outer.showPopup(activity, true, null);

                StatLogger.sendStatT(3);
            } else {
                if (outer.currentToken != null) {
                    outer.currentToken.dismissed = true;
                }

                StatLogger.sendStatT(2);
                outer.hidePopup(false, outer.imageSource);
            }
        } else if (v.getId() == R.id.io) {
            outer.hidePopup(true, outer.imageSource);
            outer.showPopup(activity, true, null);

            StatLogger.sendStatT(3);
        }
    }
}
