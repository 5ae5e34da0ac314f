/*
 * Invisible, untouchable activity that stays open until the screen turns on, then finishes. It
 * registers a ScreenMonitor in onCreate with a listener that acts only on screen-on, and
 * unregisters it in onDestroy. Any exception while unregistering is ignored, so destruction still
 * completes.
 */
package com.dorsario.privacyace.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.dorsario.privacyace.receiver.ScreenListener;
import com.dorsario.privacyace.receiver.ScreenMonitor;

public class TransparentActivity extends SecureActivity {
    private static String TAG = "TransparentActivity";

    @Override
    public boolean isLockEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutParams params = getWindow().getAttributes();
        params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= LayoutParams.FLAG_FULLSCREEN;
        params.alpha = 0.0f;
        getWindow().setAttributes(params);
        // The monitor is kept in a field so onDestroy can unregister the same ScreenMonitor that
        // was registered here.
        receiver = new ScreenMonitor(this);
        receiver.register(new ScreenListener() {
            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOn() {
                // Screen-on is the only event that ends this activity. The user-present and
                // screen-off callbacks do nothing.
                finish();
            }

            @Override
            public void onScreenOff() {
            }
        });
    }

    ScreenMonitor receiver;
    @Override
    protected void onDestroy() {
        try {
            receiver.unregister();
        } catch (Exception e) { }
        super.onDestroy();
    }
}
