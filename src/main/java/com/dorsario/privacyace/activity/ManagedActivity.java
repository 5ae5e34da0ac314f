/*
 * Activity that registers with ActivityDataManager in onCreate and unregisters in onDestroy,
 * feeding its idle-exit countdown.
 */
package com.dorsario.privacyace.activity;

import android.os.Bundle;

public class ManagedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTracked()) {
            ActivityDataManager.getInstance().register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTracked()) {
            ActivityDataManager.getInstance().unregister(this);
        }
    }


    /**
     * Must return the same value at create and at destroy, or the tracked list keeps or loses an
     * entry.
     */
    protected boolean isTracked() {
        return true;
    }
}
