/*
 * Ease-out curve (t - 1)^5 + 1: 0 maps to 0, 0.5 to 0.96875 and 1 to 1; both hooks do nothing.
 */
package com.dorsario.privacyace.ui;

class QuinticInterpolator extends EasingInterpolator {
    public QuinticInterpolator() {}

    public void onStart() {}

    public void onSettle(int velocity) {}

    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}
