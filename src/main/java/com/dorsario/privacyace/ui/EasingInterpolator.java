/*
 * Interpolator base type adding a start hook and a velocity-taking settle hook.
 */
package com.dorsario.privacyace.ui;

import android.view.animation.Interpolator;

abstract class EasingInterpolator implements Interpolator {
    public abstract void onStart();
    public abstract void onSettle(int velocity);
}
