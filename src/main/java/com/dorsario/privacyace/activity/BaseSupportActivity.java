/*
 * Fragment-based counterpart of BaseActivity. It notifies ActivityHelper on creation, registers
 * with ActivityTracker on every start and unregisters on every stop, and returns override
 * resources when the application provides them.
 */
package com.dorsario.privacyace.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorsario.privacyace.base.util.tracker.ActivityTracker;
import com.dorsario.privacyace.util.ActivityHelper;
import com.dorsario.privacyace.util.ResourceOverrideApp;

public class BaseSupportActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Unlike BaseActivity there is no first-start guard, so each onStart/onStop cycle
        // registers and unregisters exactly once and the two calls stay paired.
        ActivityTracker.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityTracker.unregister(this);
    }


    // Instance state is deliberately not saved
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public Resources getResources() {
        return this.getApplication() instanceof ResourceOverrideApp
            ? ((ResourceOverrideApp) this.getApplication()).getOverrideResources()
            : super.getResources();
    }
}
