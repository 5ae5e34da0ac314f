/*
 * Invisible, non-focusable, non-touchable activity that turns protection on if it is off and shows
 * a long confirmation toast. It clears usage records on a separate thread, resets the
 * CooldownManager, and finishes itself after 3000 ms.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.ToastUtils;
import com.dorsario.privacyace.util.UncaughtThreadFactory;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class TemporaryUnlockSuccNotifyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutParams params = getWindow().getAttributes();
        params.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        params.flags |= LayoutParams.FLAG_NOT_TOUCHABLE;
        params.flags |= LayoutParams.FLAG_FULLSCREEN;
        // Alpha 0 together with NOT_TOUCHABLE means the window is never seen and never catches
        // input while it is open.
        params.alpha = 0.0f;
        getWindow().setAttributes(params);

        // Clearing runs on its own thread, so onCreate returns without waiting for the records to
        // be cleared.
        UncaughtThreadFactory.instance.newThread(new Runnable() {
            @Override
            public void run() {
                PrivacyManager manager = PrivacyManager.getInstance(getApplicationContext());
                manager.clearUsageRecords();
            }
        }).start();
        if (!AppPrefs.isProtectEnabled(this)) {
            AppPrefs.setProtectEnabled(this, true);
        }
        CooldownManager.getInstance().reset();
        ToastUtils.makeCustomToast(this, getString(R.string.cy), Toast.LENGTH_LONG).show();

        // The activity stays open for 3000 ms after the toast is shown, then finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }
}
