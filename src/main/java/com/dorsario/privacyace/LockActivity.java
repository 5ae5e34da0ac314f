/*
 * Hosts the lock screen. LOCK_TYPE from the starting intent picks LockFragment for type 0 and
 * LockFragment2 otherwise, both placed in the same container. A type 0 launch from the detect
 * service with the secondary personate type shows a TimeLockFragment first, and onLockPageReady
 * swaps in the lock fragment when called. Otherwise onLockPageReady runs at once. Backing out of
 * type 0 kills the target app's background processes, relocks everything and withdraws the
 * cooldown grant, while stats and activation work run on background threads that swallow errors.
 */
package com.dorsario.privacyace;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dorsario.privacyace.activity.PersonateListActivity;
import com.dorsario.privacyace.activity.SecureActivity;
import com.dorsario.privacyace.activity.WallPaperDetailsActivity;
import com.dorsario.privacyace.component.analytics.ActivationManager;
import com.dorsario.privacyace.component.analytics.UsageStats;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.lock.LockCallback;
import com.dorsario.privacyace.lock.LockFragment;
import com.dorsario.privacyace.lock.LockFragment2;
import com.dorsario.privacyace.lock.TimeLockFragment;
import com.dorsario.privacyace.service.PrivacyManager;
import com.dorsario.privacyace.util.LockManager;
import com.dorsario.privacyace.util.UncaughtThreadFactory;
import com.dorsario.privacyace.util.task.PendingTasks;
import com.dorsario.privacyace.widget.ads.ShakePopup;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class LockActivity extends SecureActivity implements LockCallback{

    protected int lockType;
    private LockFragment lockFragment;		//锁屏UI
    private LockFragment2 detectFragment;
    private TimeLockFragment wallpaperFragment;
    /**
     * Created on the main thread with the activity and used to delay the hint.
     */
    protected Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs off the main thread, and any exception it throws is swallowed.
        UncaughtThreadFactory.instance.newThread(new Runnable() {

            @Override
            public void run() {
                try{
                    UsageStats.recordFirstLaunch(LockActivity.this);
                }catch(Exception e){
                    // pass
                }
            }
        }).start();
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0, the LockFragment flow, when the extra is missing.
            lockType = intent.getIntExtra("LOCK_TYPE", 0);
            boolean isEnterLock = intent.getBooleanExtra("extra_lockactivity_hint",
                    false);
            if(isEnterLock){
                // The hint appears 1500 ms after creation, and only when the intent asks for it.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        WallPaperDetailsActivity.showHintIfNeeded(LockActivity.this);
                    }
                }, 1500);
            }
        }
        setContentView(R.layout.a3);
        setupContent();
    }

    @Override
    protected void onDestroy() {
        ShakePopup.dismissCurrent();
        // finish is called when PrivacyManager counts no installed apps and the launch came from
        // the detect service.
        if (PrivacyManager.getInstance(getApplicationContext()).getInstalledCount() == 0 &&
                isFromSource("extra_src_detect_service")) {
            finish();
        }
        lockFragment = null;
        detectFragment = null;
        super.onDestroy();
    }

    private void hideHintView() {
        if (lockType == 0) {
            findViewById(R.id.dc).setVisibility(
                    View.GONE);
        } else {
            findViewById(R.id.dc).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume on a plain thread, and exceptions are swallowed.
        new Thread(){
            public void run() {
                try{
                    ActivationManager.confirmActivation(getApplicationContext());
                    PendingTasks.execute();
                }catch(Exception e){
                    //pass
                }
            };
        }.start();
    }

    protected void setupContent() {
        hideHintView();
        // Reads LOCK_TYPE from the intent again rather than from the field, with the same default
        // of 0.
        if(getIntent().getIntExtra("LOCK_TYPE", 0) == 0 && PersonateListActivity.TYPE_SECONDARY == PersonateListActivity.getPersonateType()
                && isFromSource("extra_src_detect_service")){
            wallpaperFragment = new TimeLockFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.e5, wallpaperFragment);
            transaction.commit();
        } else {
            onLockPageReady(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public String getTargetPackage() {
        // Expects package and activity joined by a slash and returns the package part, or an empty
        // string when the extra is absent. Example: "com.example.app/.Main" gives
        // "com.example.app".
        String pkgAndName = getIntent().getStringExtra("extra_pkg_name");

        if (pkgAndName == null) {
            return "";
        }
        String[] components = pkgAndName.split("/");
        if (components == null || components.length <= 0) {
            return "";
        }
        return components[0];
    }

    @Override
    public void onBackPressed() {
        // Stops the time-lock page's timers before leaving.
        if(this.wallpaperFragment != null){
            wallpaperFragment.cancelTimers();
        }
        if (lockType == 0) {

            ActivityManager activityMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            String targetPackageneme = getTargetPackage();
            // The app's own package is never killed.
            if (!targetPackageneme.equals(getPackageName())) {
                activityMgr.killBackgroundProcesses(targetPackageneme);
            }
            LockManager.getInstance(this).lockAll();
            // Result 2 is returned to the caller only for a back exit of type 0.
            setResult(2);
            CooldownManager.getInstance().setGranted(false);
            if (lockFragment != null) {
                lockFragment.isLockShown();
            }
            super.onBackPressed();
        } else {
            // Only type 1 reports the password state; other non-zero types just go back.
            if (lockType == 1 && detectFragment != null) {
                detectFragment.reportPasswordState();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldCheckLock() {
        return true;
    }

    @Override
    protected void onAttach(Activity activity) {
        // Reports the fragment state before passing the attach on to the superclass.
        if (lockType == 1 && detectFragment != null) {
            detectFragment.reportPasswordState();
        }
        if (lockType == 0 && lockFragment != null){
            lockFragment.isLockShown();
        }
        super.onAttach(activity);
    }

    @Override
    public void onLockPageReady(TimeLockFragment timeLockFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (lockType == 0) {
            if(lockFragment == null) {
                lockFragment = new LockFragment();
            }
            transaction.replace(R.id.e5, lockFragment);
        } else {
            if(detectFragment == null) {
                detectFragment = new LockFragment2();
            }
            transaction.replace(R.id.e5, detectFragment);
        }
        transaction.commit();
    }
}
