/*
 * Holds the fade-in state of one pressed key. NumericKeyboard sets the touch point and moves alpha
 * from 0 to 1 over the time since startTime.
 */
package com.dorsario.privacyace.widget.numberlock;

import android.os.SystemClock;

class KeyPressEffect {

    final NumericKeyboard keyboard;
    float alpha;
    float scale;
    long startTime;
    float touchX;
    float touchY;
    long lastTime;

    KeyPressEffect(NumericKeyboard keyboard) {
        this.keyboard = keyboard;
        alpha = 0.0f;
        scale = 0.8f;
        startTime = SystemClock.elapsedRealtime();
        lastTime = startTime;
    }
}
