/*
 * Base activity whose every start first asks App to launch the lock screen, unless the activity is
 * LockActivity. When a subclass turns on shouldCheckLock, onStart then runs a SystemDialogWatcher
 * whose callback calls onAttach, and onStop stops it again. It also reads launch extras lazily and
 * serves itself as a ToastHost.
 */
package com.dorsario.privacyace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.LockActivity;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.SystemDialogWatcher;
import com.dorsario.privacyace.util.ToastHost;

public class SecureActivity extends BaseSupportActivity  implements ToastHost {


    protected String sourceSrc;
    protected String targetTo;

    /**
     * Reads extra_src from the launching intent only while the cached value is blank. A missing or
     * blank extra, or a null argument, gives false.
     */
    public boolean isFromSource(String theSource) {
        if(StringUtils.isBlank(sourceSrc)){
            Intent intent = getIntent();
            sourceSrc = intent.getStringExtra("extra_src");
        }
        return !StringUtils.isBlank(sourceSrc) && sourceSrc.equals(theSource);
    }

    public boolean isToTarget(String target) {
        if (StringUtils.isBlank(targetTo)) {
            Intent intent = getIntent();
            targetTo = intent.getStringExtra("extra_to");
        }
        return !StringUtils.isBlank(targetTo) && targetTo.equals(target);
    }




    @Override
    protected void onStart() {
        lockIfNeeded();

        if (shouldCheckLock()) {
            securityCheck.start(getApplicationContext(), new Runnable() {

                @Override
                public void run() {
                    onAttach(SecureActivity.this);

                }
            });
        }


        super.onStart();
    }

    protected boolean shouldCheckLock() {
        return false;
    }

    protected void onAttach(Activity activity) {

    }

    @Override
    protected void onStop() {
        if (shouldCheckLock()) {
            securityCheck.stop(getApplicationContext());
        }
        super.onStop();
    }

    protected void lockIfNeeded() {
        if (isLockEnabled()) {
            // Compares simple names only, so a subclass of LockActivity with a different name
            // still triggers the lock screen.
            if (!this.getClass().getSimpleName().equals(LockActivity.class.getSimpleName())) {
                App.getInstance().launchLockScreen();
            }
        }
    }

    protected boolean isLockEnabled() {
        return true;
    }




    /**
     * Created together with the instance, so it already exists when onStart and onStop use it.
     */
    private SystemDialogWatcher securityCheck = new SystemDialogWatcher();


    @Override
    public String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Returns the base context rather than the activity itself.
     */
    @Override
    public Context getContext() {
        return getBaseContext();
    }

    public SecureActivity getActivity() {
        return this;
    }

}
