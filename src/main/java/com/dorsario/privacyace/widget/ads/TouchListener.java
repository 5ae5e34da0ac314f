/*
 * Classifies each touch on the dice background as a swipe or a tap on a dice, and records the
 * result in the popup's flags for the click listener.
 */
package com.dorsario.privacyace.widget.ads;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
    final ShakePopup outer;

    TouchListener(ShakePopup outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until the dice drawable has its rectangles, touches are not tracked and the flags stay
        // unchanged.
        if (outer.diceView == null || outer.diceView.getDiceRects() == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            outer.downX = event.getX();
            outer.downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int offsetX = (int) Math.abs(event.getX() - outer.downX);
            int offsetY = (int) Math.abs(event.getY() - outer.downY);

            // Movement above touch slop on either axis is a swipe. With a slop of 24, a touch
            // going from (100,100) to (110,130) moves 30 on y and counts as a swipe; the int cast
            // truncates, so 24.9 counts as 24 and stays a tap.
            if (offsetX > outer.touchSlop || offsetY > outer.touchSlop) { // Swipe
                outer.swiped = true;

            } else { // Tap
                for (RectF diceRect : outer.diceView.getDiceRects()) {
                    // Both the down point and the up point must lie in the same dice rectangle for
                    // a tap to count.
                    if (diceRect.contains(outer.downX, outer.downY) &&
                            diceRect.contains(event.getX(), event.getY())) {
                        outer.tappedDice = true;
                        break;
                    }
                }
            }
        }

        // Returning false leaves the event to the view, so its click still fires and
        // PopupClickListener reads the fresh flags.
        return false;
    }
}
