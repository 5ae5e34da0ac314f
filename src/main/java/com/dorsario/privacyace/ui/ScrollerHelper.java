/*
 * Thin wrapper over a Scroller built with the given interpolator, exposing start, abort, stepping
 * and X positions. advance() must be called each frame before getCurrentX(), because the Scroller
 * updates its current position only there; it returns false once the scroll has finished.
 */
package com.dorsario.privacyace.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollerHelper {

    private final Context context;
    private final Interpolator interpolator;
    private Scroller scroller;

    ScrollerHelper(Context context, Interpolator interpolator) {
        this.context = context;
        this.interpolator = interpolator;
        scroller = new Scroller(this.context, interpolator);
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortScroll() {
        scroller.abortAnimation();
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        scroller.startScroll(startX, startY, dx, dy, duration);
    }

    public boolean advance() {
        return scroller.computeScrollOffset();
    }

    public int getCurrentX() {
        return scroller.getCurrX();
    }

    public int getFinalX() {
        return scroller.getFinalX();
    }
}
