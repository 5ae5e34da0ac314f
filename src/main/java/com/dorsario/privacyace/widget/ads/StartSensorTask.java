/*
 * Starts accelerometer listening on the popup, posted 500 ms after the dice animation ends.
 */
package com.dorsario.privacyace.widget.ads;

class StartSensorTask implements Runnable {
    final DiceAnimationCallback parent;

    StartSensorTask(DiceAnimationCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.outer.startListening();
    }
}
