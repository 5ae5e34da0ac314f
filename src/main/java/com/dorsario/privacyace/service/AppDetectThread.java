/*
 * Polls the foreground app about every 60 ms on a background thread and decides, for each package
 * that reaches the top, whether to launch the lock screen, show a hint toast or do nothing. run
 * calls checkTopTask, which reads the top task and passes it to onPackageChanged. That method
 * tracks the top package, stops while a cooldown is armed or for the service's own package, clears
 * usage records once the user has left the last allowed package, then acts on the FilterMode the
 * service returns. handlePackage records the allowed package and launch time that later polls
 * compare against, and subclasses replace only checkTopTask.
 */
package com.dorsario.privacyace.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.DefaultLockHandler;
import com.dorsario.privacyace.LockHandler;
import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.List;

class AppDetectThread extends Thread {

    final DetectService detectService;
    ActivityManager activityManager = null;
    Context context = null;
    /**
     * Compared with equals against incoming package names, so it starts as a fixed non-null
     * string; a change is written through to preferences by setLastAllowedPkg.
     */
    String lastAllowedPkg = "abcdef";
    String lastActivityName = "";
    /**
     * elapsedRealtime of the last lock launch; 0 at start makes both the shortDelayMs and the 2000
     * ms gap checks count as long elapsed.
     */
    long lastSwitchTime = 0;
    /**
     * Starts empty, so the first real package seen counts as a change in updateTopPackage.
     */
    String lastTopPackage = "";
    /**
     * Set and cancelled only inside runnables posted to detectService.handler, never directly on
     * this thread.
     */
    Toast toast = null;
    PrivacyManager lockManager;
    LockHandler lockChecker;

    public AppDetectThread(DetectService service, Context context) {
        super();
        this.detectService = service;
        this.context = context;
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.lockChecker = new DefaultLockHandler(context);
        lockManager = PrivacyManager.getInstance(this.context.getApplicationContext());
    }

    /**
     * Asks for just one task, the top one; a null or empty list or a null topActivity ends the
     * poll without calling onPackageChanged.
     */
    void checkTopTask() {
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks != null
                && tasks.size() > 0) {
            ComponentName tn = tasks.get(0).topActivity;
            if (tasks.get(0) != null
                    && tn != null) {
                String packName = tn.getPackageName();
                String componentName = tn.getClassName();
                onPackageChanged(packName, componentName);
            }
        }
    }

    /**
     * Writes to preferences only when the value actually changes, so repeated polls of the same
     * package cost no storage write.
     */
    private void setLastAllowedPkg(String lastAllowedPkg) {
        if (!this.lastAllowedPkg.equals(lastAllowedPkg)) {
            this.lastAllowedPkg = lastAllowedPkg;
            PrefsHelper.putString(App.getInstance(), "last_allowed_pkg", this.lastAllowedPkg);
        }
    }

    /**
     * update last switch time and launch the lock for the package
     */
    void handlePackage(String packName, String activityName) {

        // Debounce: the package that was just let through is not locked again until shortDelayMs
        // has passed since the last launch.
        if (lastAllowedPkg.equals(packName)
                && SystemClock.elapsedRealtime() - lastSwitchTime < DetectService.shortDelayMs) {
            return;
        }
        if (lockChecker.isOwnPackage(packName)) {
            return;
        }
        // The package and time are recorded before launching, so the next poll, about 60 ms later,
        // is caught by the debounce above.
        setLastAllowedPkg(packName);
        lastSwitchTime = SystemClock.elapsedRealtime();
        lockChecker.launchLock(packName, activityName);
    }


    /**
     * Returns true only when the package differs from the previous poll's; e.g. A, A, B gives
     * false on the second call and true on the third.
     */
    boolean updateTopPackage(String newTopPack) {
        boolean valueChanged = false;
        if (!lastTopPackage.equals(newTopPack)) {
            lastTopPackage = newTopPack;
            valueChanged = true;
        }
        return valueChanged;
    }

    boolean isOwnPackage(String currentPackageName) {
        boolean isOwnPackage = false;
        if (currentPackageName.equals(detectService.getPackageName())) {
            isOwnPackage = true;
        }
        return isOwnPackage;
    }

    /**
     * Clears usage records and resets the allowed package when the top package is another one,
     * power-off relock is off, and more than 2000 ms passed since the last launch. Example: launch
     * at 10000 ms, launcher on top at 13000 ms gives a gap of 3000, so records are cleared; at
     * 11500 they are kept. After the reset to "", returning to the app is no longer debounced.
     */
    void relockOnLeave(String currentPackageName) {
        if (!currentPackageName.equals(lastAllowedPkg)
                && !AppPrefs.isPowerOffRelock(context)
                && SystemClock.elapsedRealtime() - lastSwitchTime > 2000) {
            // Skipping when there are no records avoids clearing and rewriting preferences on
            // every poll.
            if (PrivacyManager.getInstance(detectService.getApplicationContext()).getUsageRecordCount() != 0) {
                PrivacyManager.getInstance(detectService.getApplicationContext()).clearUsageRecords();
                setLastAllowedPkg("");
            }
        }
    }

    void onPackageChanged(final String currentPackageName, String currentActivityName) {

        boolean topPacChanged = updateTopPackage(currentPackageName);
        // The toast is cancelled through the handler, and checked again inside the runnable
        // because a posted show or cancel may have run in between.
        if (topPacChanged) {
            if (toast != null) {
                detectService.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                    }
                });
            }
        }

        // Returns before relocking and filtering, though lastTopPackage has already been updated
        // above.
        if (CooldownManager.getInstance().isArmed()
                || isOwnPackage(currentPackageName)) {
            return;
        }

        relockOnLeave(currentPackageName);

        FilterMode mode = detectService.checkPackage(currentPackageName, currentActivityName);
        switch (mode) {
            case FILTER_UNLOCK:
                // The hint toast needs an installed package, a last activity more than 2000 ms ago
                // by wall clock, and a top package that changed in this very poll.
                if (PrivacyManager.getInstance(detectService.getApplicationContext()).isInstalledPackage(currentPackageName)
                        && System.currentTimeMillis() - PrivacyManager.getInstance(detectService.getApplicationContext()).getLastActiveTime(currentPackageName) > 2000
                        && topPacChanged) {
                    if (AppPrefs.isProtectEnabled(detectService.getApplicationContext())) {

                        // A stored counter caps the hint at 20 shows in total: at 19 it writes 20
                        // and shows, at 20 it does nothing.
                        int toastTimes = PrefsHelper.getInt(detectService.getApplicationContext(), "pref_pa_toast_times", 0);
                        if (toastTimes < 20) {
                            PrefsHelper.putInt(detectService.getApplicationContext(), "pref_pa_toast_times", ++toastTimes);
                            detectService.handler.postDelayed(new Runnable() {
                                public void run() {
                                    toast = ToastUtils.makeCustomToast(detectService.getApplicationContext(), detectService.getString(R.string.fp), Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }, 500);
                        }
                    }
                }
                break;
            // Falls through to FILTER_LOCK on purpose when the package is installed; uninstalled
            // packages return without locking.
            default:
                if (!lockManager.isInstalledPackage(currentPackageName)) {
                    return;
                }
            case FILTER_LOCK:
                handlePackage(currentPackageName, currentActivityName);
                break;
        }
    }

    @Override
    public void run() {
        // The loop never ends; when checking is disabled it blocks in waitForSignal and resumes
        // polling once that returns.
        while (true) {
            if (!detectService.checkEnabled.get()) {
                detectService.waitForSignal();
            }

            checkTopTask();
            SystemClock.sleep(60);
        }
    }

}
