/*
 * Opens an invisible window that takes no focus and no touches, starts an asynchronous log
 * capture, and finishes itself three seconds later.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.dorsario.privacyace.util.LogCollector;

public class CollectLogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Zero alpha plus the two input flags keep the window from covering or intercepting what
        // lies beneath it.
        params.alpha = 0.f;
        getWindow().setAttributes(params);
        LogCollector.startLogCaptureAsync(this);
        // The Handler binds to the looper of the thread running onCreate, so finish runs there
        // 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }
}
