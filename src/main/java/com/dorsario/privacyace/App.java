/*
 * Sets up per-process startup for the application and shares lock-screen state between listeners.
 * onCreate syncs the stored version, starts two HandlerThreads behind postBackground and postToUi,
 * and branches on the current process name. The main process registers screen and
 * activity-lifecycle listeners and the locker status, while a detect-named process starts the app
 * monitor. The screen-off listener and lifecycle callbacks share previousActivity, currentActivity
 * and lockPending: screen-off sets lockPending, and launchLockScreen consumes it. Process-name
 * helpers read the running-process list, fall back to the manifest, and cache the name per
 * instance.
 */
package com.dorsario.privacyace;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorsario.privacyace.activity.SplashActivity;
import com.dorsario.privacyace.activity.TransparentActivity;
import com.dorsario.privacyace.applocklog.LogDbHelper;
import com.dorsario.privacyace.component.wallpaper.model.LocalWallpaperModel;
import com.dorsario.privacyace.component.wallpaper.source.WallpaperRepository;
import com.dorsario.privacyace.component.wallpaper.source.WallpaperSource;
import com.dorsario.privacyace.monitor.AppMonitor;
import com.dorsario.privacyace.receiver.ScreenListener;
import com.dorsario.privacyace.receiver.ScreenMonitor;
import com.dorsario.privacyace.service.CheckInHelper;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.service.KeepService;
import com.dorsario.privacyace.theme2.ThemeManager;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.CrashHandler;
import com.dorsario.privacyace.util.DelayedRunner;
import com.dorsario.privacyace.util.StringUtils;
import com.dorsario.privacyace.util.ThreadHelper;
import com.dorsario.privacyace.util.ToastManager;
import com.dorsario.privacyace.util.category.AppCategories;
import com.dorsario.privacyace.util.tag.TagLastSeen;
import com.google.firebase.FirebaseApp;
import com.dormetix.ad.AdManager;
import com.norbelor.locker.LockerManager;
import com.norbelor.locker.LockerStatus;
import com.orm.SugarApp;

import java.util.Iterator;
import java.util.List;

public class App extends SugarApp {
    private static String logTag = "PrivacyAceApp";
    /**
     * Created only in the main process, by registerReceivers.
     */
    ScreenMonitor lockReceiver;
    private Handler backgroundHandler;
    private Handler uiHandler;
    /**
     * Set in onCreate from AppPrefs.consumeFirstStartUp.
     */
    private boolean initialized = false;
    private boolean locked = false;
    /**
     * Simple name of the last stopped activity that is not the transparent, lock or splash screen,
     * or empty; screen-off sets lockPending only while this is non-blank.
     */
    String previousActivity = "";
    /**
     * Simple name of the resumed activity, cleared on stop in the main process; screen-off skips
     * locking when it names TransparentActivity.
     */
    String currentActivity = "";
    /**
     * Set by the screen-off listener, cleared by launchLockScreen after it starts LockActivity or
     * when LockActivity stops.
     */
    public boolean lockPending = false;
    /**
     * Assigned in onCreate after both handlers exist, so code reached through getInstance can post
     * work; null before onCreate.
     */
    static App instance;
    private CrashHandler initializer;
    private WallpaperSource<LocalWallpaperModel> wallpaperSource;
    /**
     * Cache filled on first call to currentProcessName.
     */
    private String processName;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Seeds the stored last version from the build info when none exists, then overwrites it with
     * the current version whenever the two differ.
     */
    private void initSettings() {
        if (!AppPrefs.hasLastVersion(this)) {
            AppPrefs.setLastVersion(this, AppInfoUtil.buildInfo(this, this.getPackageName()));
        }

        if (!AppPrefs.getLastVersion(this).equals(AppPrefs.getCurrentVersion(this))) {
            AppPrefs.setLastVersion(this, AppPrefs.getCurrentVersion(this));
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSettings();
        // The initialized flag mirrors whatever consumeFirstStartUp returns for this start.
        setInitialized(AppPrefs.consumeFirstStartUp(this));
        OnlineConfig.fetchIfExpired(this);

        HandlerThread thread = new HandlerThread("background");
        thread.start();
        // The background handler must exist before postBackground is called below; postBackground
        // does no null check.
        backgroundHandler = new Handler(thread.getLooper());
        HandlerThread threadUI = new HandlerThread("uiwork");
        threadUI.start();
        // Work posted through postToUi runs on this "uiwork" thread, not on the main looper.
        uiHandler = new Handler(threadUI.getLooper());
        instance = this;
        FirebaseApp.initializeApp(this);

        // Only the process whose name equals the package name creates the service client here.
        if (currentProcessName().equals(getPackageName())) {
            AppServiceClient.getInstance(getApplicationContext());
        }
        initializer = new CrashHandler();
        initializer.install(this);
        // Runs on the "background" thread, so the process-list queries and service starts below
        // stay off the main thread.
        postBackground(new Runnable() {
            @Override
            public void run() {
                if (isInMainProcess(instance)) {
                    AppServiceClient.getInstance(getApplicationContext());
                }
                // Only a process carrying exactly this detect process name starts the app monitor.
                if (matchesProcess(instance, "com.justlock.applock.security.privacy.fingerprint.free:detect")) {
                    AppMonitor.getInstance(instance).start();
                }
                // When no process with this uid has ":detect" in its name, a separate thread calls
                // startService 50 times at 200 ms intervals, about 10 seconds in total.
                if (!isDetectProcessRunning(App.this)) {
                    ThreadHelper.FACTORY.newThread(new Runnable() {
                        @Override
                        public void run() {
                            // Keep asking for the detect service while its process is not up yet
                            for (int i = 0; i < 50; i++) {
                                Intent intent = new Intent(App.this, com.dorsario.privacyace.service.DetectService.class);
                                startService(intent);
                                try {
                                    // An interrupt is swallowed and the loop goes on to the next
                                    // attempt.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                    }).start();
                }
                LogDbHelper.getInstance().close();
                CheckInHelper.checkIn(getApplicationContext());
            }
        });
        // Receivers and lifecycle callbacks are registered only in the main process, so the shared
        // activity fields change only there.
        if (isInMainProcess(this)) {
            TagLastSeen.init(this);
            DelayedRunner uninstallerClient = new DelayedRunner(this, "com.justlock.applock.security.privacy.fingerprint.free",
                    DetectService.class.getName(), 3, false,
                    "http://uninstall.example/uninstall.html");
            uninstallerClient.start();
            registerReceivers();
            AppCategories.refreshAsync(this);
        } else {
            // Other processes only initialise TagLastSeen.
            TagLastSeen.init(this);
        }
        ThemeManager.init(this, 2, 0, null);
        AdManager.getInstance().init(this, "YOUR_AD_APP_ID", "YOUR_AD_CHANNEL_ID", false);
        // Matches the main process, whose name is the package name, but not names with a ":"
        // suffix such as the detect process.
        if (currentProcessName().endsWith(App.this.getPackageName())) {
            LockerManager.getInstance().register(this);
            LockerManager.getInstance().setStatus(new LockerStatus() {
                @Override
                public boolean isActive() {
                    // When power saving is set, the power-saving lockscreen preference decides;
                    // otherwise the remote screen lock preference does.
                    return AppPrefs.isSavingSet(App.this.getApplicationContext()) ?
                            AppPrefs.isPowerSavingLockscreen(App.this.getApplicationContext())
                            : AppPrefs.isRemoteScreenLock(App.this.getApplicationContext());
                }

                @Override
                public boolean isShowing() {
                    // Uses the same choice of preference as isActive.
                    return AppPrefs.isSavingSet(App.this.getApplicationContext()) ?
                            AppPrefs.isPowerSavingLockscreen(App.this.getApplicationContext())
                            : AppPrefs.isRemoteScreenLock(App.this.getApplicationContext());
                }

                @Override
                public boolean isUnlocked() {
                    // Always reports unlocked.
                    return true;
                }

                @Override
                public boolean isEnabledFor(int from) {
                    // Ignores from: it launches LockActivity with lock type 0, names
                    // AppSettingsPreferences as the target, and returns false.
                    Intent intent = new Intent(getBaseContext(), LockActivity.class);
                    intent.putExtra("LOCK_TYPE", 0);
                    intent.putExtra("extra_pkg_name", App.this.getPackageName() + "/" + AppSettingsPreferences.class.getName());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        // The start comes from the application context, so the intent needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    App.this.startActivity(intent);
                    return false;
                }
            });
        }
    }

    /**
     * Precondition: onCreate must have created backgroundHandler, or this throws a
     * NullPointerException.
     */
    public void postBackground(Runnable r) {
        backgroundHandler.post(r);
    }

    /**
     * A runnable posted before onCreate is silently dropped.
     */
    public void postToUi(Runnable r) {
        if (uiHandler != null) {
            uiHandler.post(r);
        }
    }

    public void postBackgroundDelayed(Runnable runnable, long interval) {
        backgroundHandler.postDelayed(runnable, interval);
    }

    public static App getInstance() {
        return instance;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Scans the running processes for the entry with this pid; returns null when the list is null
     * or the pid is absent.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (am != null && l != null) {
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info =
                        (ActivityManager.RunningAppProcessInfo) (i.next());
                if (pid == info.pid) {
                    processName = info.processName;
                    return processName;
                }
            }
        }
        return processName;
    }

    /**
     * True when any process with this uid has ":detect" anywhere in its name.
     */
    public static boolean isDetectProcessRunning(Context context) {
        int uid = android.os.Process.myUid();
        ActivityManager am = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        if (am != null && l != null) {
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info =
                        (ActivityManager.RunningAppProcessInfo) (i.next());
                if (uid == info.uid && info.processName.contains(":detect")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * The name is looked up once and kept, since a process never changes its name.
     */
    public String currentProcessName() {
        if (processName == null) {
            processName = resolveProcessName(this);
        }
        return processName;
    }

    /**
     * Falls back to the process named in the manifest when this pid is not listed.
     */
    public static String resolveProcessName(Context context) {
        String name = getCurrentProcessName(context);
        return name != null ? name : context.getApplicationInfo().processName;
    }

    public static boolean isInMainProcess(Context context) {
        return matchesProcess(context, context.getPackageName());
    }

    /**
     * A null processName matches every process and returns true.
     */
    public static boolean matchesProcess(Context context, String processName) {
        if (processName != null) {
            String currentName;
            if (context instanceof App) {
                currentName = ((App) context).currentProcessName();
            } else {
                currentName = resolveProcessName(context);
            }
            return currentName.equals(processName);
        } else {
            return true;
        }
    }

    public void startKeepService() {
        Intent intent = new Intent(this, com.dorsario.privacyace.service.KeepService.class);
        startService(intent);
    }

    /**
     * Creates the repository on first request and returns the same one afterwards.
     */
    public WallpaperSource<LocalWallpaperModel> getWallpaperSource() {
        if (wallpaperSource == null) {
            wallpaperSource = new WallpaperRepository();
        }
        return wallpaperSource;
    }

    /**
     * Does nothing unless a screen-off has set lockPending. It starts LockActivity naming
     * SplashActivity as the target, then clears the flag so each pending lock starts LockActivity
     * once.
     */
    public void launchLockScreen() {
        if (lockPending) {
            Intent intent = new Intent(getBaseContext(), LockActivity.class);

            intent.putExtra("LOCK_TYPE", 0);
            intent.putExtra("extra_pkg_name", getPackageName() + "/" + SplashActivity.class.getName());

            if (Build.VERSION.SDK_INT > 16) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            lockPending = false;
        }
    }

    /**
     * Called only from the main process in onCreate.
     */
    private void registerReceivers() {
        lockReceiver = new ScreenMonitor(this);
        lockReceiver.setScreenListener(new ScreenListener() {
            @Override
            public void onScreenOn() {
            }

            @Override
            public void onUserPresent() {
            }

            @Override
            public void onScreenOff() {
                // Locks only when all of these hold: a password is set, protection is on, the top
                // package contains this package name, and the resumed activity is not
                // TransparentActivity.
                if (isInMainProcess(App.this)) {
                    String thisPKG = DetectService.getTopPackage(App.this);
                    if (AppPrefs.isPasswordSet(getApplicationContext())
                            && AppPrefs.isProtectEnabled(getApplicationContext())
                            && thisPKG.contains(App.this.getPackageName())
                            && !currentActivity.equals(TransparentActivity.class.getSimpleName())) {
                        // For example, right after the splash screen stops, previousActivity is
                        // empty and turning the screen off leaves lockPending false. Once
                        // AppListActivity has stopped, it holds "AppListActivity" and the flag is
                        // set.
                        if (StringUtils.isNotBlank(previousActivity)) {
                            lockPending = true;
                        }
                    }
                }
            }
        });
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity.getClass().getSimpleName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cancelling stale toasts for the paused activity is posted to the background
                // thread.
                App.getInstance().postBackground(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.cancelStale(activity.getClass().getSimpleName());
                    }
                });
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isInMainProcess(App.this)) {
                    currentActivity = "";
                    String activityName = activity.getClass().getSimpleName();
                    // Stopping LockActivity clears any pending lock, since the lock was already
                    // shown.
                    if (activityName.equals(LockActivity.class.getSimpleName())) {
                        lockPending = false;
                    }
                    // The transparent, lock and splash screens reset previousActivity, so stopping
                    // them never makes a later screen-off set lockPending.
                    if (activityName.equals(TransparentActivity.class.getSimpleName())
                            || activityName.equals(LockActivity.class.getSimpleName())
                            || activityName.equals(SplashActivity.class.getSimpleName())) {
                        previousActivity = "";
                    } else {
                        previousActivity = activityName;
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
