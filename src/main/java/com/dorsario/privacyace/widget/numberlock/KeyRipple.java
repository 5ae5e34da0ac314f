/*
 * Holds the fade-out state of one released key. NumericKeyboard lowers delay, scaleDuration and
 * fadeDuration by 17 per frame while alpha falls from 1.
 */
package com.dorsario.privacyace.widget.numberlock;

class KeyRipple {

    float alpha;
    float scale;
    float touchX;
    float touchY;
    int delay;
    int scaleDuration;
    int fadeDuration;
    final NumericKeyboard keyboard;

    KeyRipple(NumericKeyboard keyboard) {
        this.keyboard = keyboard;
        alpha = 1.0f;
        scale = 1.0f;
        delay = 2;
        scaleDuration = 130;
        fadeDuration = 170;
    }
}
