/*
 * Gives feedback for wrong input by shaking the lock container sideways and vibrating once. handle
 * starts both, ignores its id and always returns 0.
 */
package com.dorsario.privacyace.lock2;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.justlock.applock.security.privacy.fingerprint.free.R;

class ShakeFeedbackHandler implements ActionHandler {
    final LoginPage host;

    ShakeFeedbackHandler(LoginPage host) {
        this.host = host;
    }

    private void vibrate() {
        // Vibrator pattern: wait 100 ms, then vibrate 400 ms; repeat index -1 plays it once.
        long[] pattern = {100, 400};
        host.vibrator.vibrate(pattern, -1);
    }

    private void shake() {
        View parent = host.rootView.findViewById(R.id.m4);

        // Nothing shakes when the container is not under rootView.
        if (parent != null) {
            View view = parent.findViewById(R.id.m5);

            // Keyframes swing the container with shrinking amplitude scaled by the child's width;
            // at width 20 the swings are -51, 51, -45, 45, -23 and 19 px, each passing back
            // through 0.
            ObjectAnimator animation = ObjectAnimator.ofFloat(parent, "translationX", new float[]{0f, -view.getWidth() * 2.55f, 0f, view.getWidth() * 2.55f, 0f, -view.getWidth() * 2.25f, 0f, view.getWidth() * 2.25f, 0f, -view.getWidth() * 1.15f, 0f, view.getWidth() * 0.95f, 0f});
            animation.setDuration(560);

            animation.setInterpolator(new DecelerateInterpolator(1f));
            animation.start();
        }
    }

    @Override
    public int handle(int id) {
        shake();
        vibrate();
        return 0;
    }
}
