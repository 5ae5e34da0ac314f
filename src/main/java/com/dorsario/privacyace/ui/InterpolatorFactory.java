/*
 * Returns a fresh QuinticInterpolator, typed as an EasingInterpolator, on every create call.
 */
package com.dorsario.privacyace.ui;

public class InterpolatorFactory {
    public static EasingInterpolator create() {
        return new QuinticInterpolator();
    }
}
