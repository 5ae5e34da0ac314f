package com.dorsario.privacyace.widget;

import android.view.MotionEvent;

/**
 * Told about touches on a SlipView and when it has been slid all the way to unlock.
 */
public interface SlipListener {
    void onSlipTouch(MotionEvent ev);

    void onSlipUnlock(SlipView view);
}
