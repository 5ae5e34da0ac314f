/*
 * Carries the shake message from the sensor listener to the popup on this handler's looper.
 */
package com.dorsario.privacyace.widget.ads;

import android.os.Handler;
import android.os.Message;

class ShakeHandler extends Handler {
    final ShakePopup outer;

    ShakeHandler(ShakePopup outer) {
        super();
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // Message 4 comes from ShakeListener with the image source. The window is
                // dismissed before showPopup, which returns early while one is showing, and
                // continuing play reshuffles the existing dice.
                outer.hidePopup(true, (DiceImageProvider) msg.obj);
                outer.showPopup(outer.hostActivity, true, null);
                break;
            default:
                break;
        }
    }
}
