/*
 * Runs when the dice animation finishes. It attaches the pending content, fades in the hand view
 * with a 500 ms delay and, after 500 ms, starts shake detection.
 */
package com.dorsario.privacyace.widget.ads;

import android.view.View;

import com.dorsario.privacyace.ui.view.AnimationEndListener;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class DiceAnimationCallback implements AnimationEndListener {
    final ShakePopup outer;
    final Runnable onDone;

    DiceAnimationCallback(ShakePopup outer, Runnable onDone) {
        this.outer = outer;
        this.onDone = onDone;
    }

    @Override
    public void onAnimationEnd() {
        if (onDone != null) {
            // A null action means no content view came with tryShow, so only the hand view
            // appears.
            onDone.run();
        }

        View shakeHandView;
        shakeHandView = outer.rootLayout.findViewById(R.id.io);

        shakeHandView.setVisibility(View.VISIBLE);
        outer.animateIn(shakeHandView, 0.5f, 500L, 500L);

        // Sensor listening starts only after the animation and this delay, so the shake that
        // follows comes after the content has appeared.
        outer.handler.postDelayed(new StartSensorTask(this), 500L);
    }
}
