/*
 * Hosts one fragment, supplied by the subclass through createFragment, inside a title-less window
 * whose layout is set in initWindow. onCreate builds the window first and then adds the fragment
 * to the R.id.e4 container, so that container must exist in that layout. The activity passes its
 * own activity results to the fragment. If the fragment implements PageVisibility, it also tells
 * it when the page is shown or hidden, on resume and pause. A tracked back key release finishes
 * the activity.
 */
package com.dorsario.privacyace.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.base.util.WindowUtils;
import com.dorsario.privacyace.base.visibility.PageVisibility;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public abstract class SingleFragmentActivity extends SecureActivity {

    /**
     * Set by attachFragment and null until then, which the result and visibility forwarding check
     * for.
     */
    protected Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onCreate " + this);
        WindowUtils.enableExtendedLayout(getWindow());
        // Must run before attachFragment: requestWindowFeature has to come before content is set,
        // and the fragment container only exists once setContentView has run.
        initWindow();
        attachFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onDestroy " + this);
    }

    /**
     * Creates a new fragment on every call and commits its addition asynchronously, so the
     * fragment's view is not yet attached when this returns.
     */
    protected void attachFragment() {
        fragment = createFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.e4, fragment);
        transaction.commit();
    }

    protected void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130903202);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onKeyUp keyCode = " + keyCode);
        boolean handled = false;
        // Only a back release that was tracked from its key down and not canceled finishes the
        // activity and is reported as handled; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking() && !event.isCanceled()) {
            finish();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * Results of the activity's own requests also go straight to the hosted fragment if one is
     * attached; super hands a fragment the results of the requests it started itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onActivityResult requestCode = "
                + requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onResume");
        // Each resume calls show, so a PageVisibility fragment hears of both its first display and
        // every return to the foreground.
        notifyFragmentShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("Launcher.FileTheme.AbsSingleFragmentActivity", "onPause");
        notifyFragmentHide();
    }

    private void notifyFragmentShow() {
        if (fragment instanceof PageVisibility) {
            ((PageVisibility) fragment).show();
        }
    }

    private void notifyFragmentHide() {
        if (fragment instanceof PageVisibility) {
            ((PageVisibility) fragment).hide();
        }
    }

    protected abstract Fragment createFragment();
}
