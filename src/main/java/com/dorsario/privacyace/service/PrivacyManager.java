/*
 * Keeps the app state behind the privacy service in one process-wide instance. It holds three
 * lists: launcher activities queried from PackageManager, saved apps loaded from storage (called
 * installed here and locked in the binder), and usage records with timestamps. getInstance builds
 * the instance, which fills both app lists on the calling thread and then sorts the launcher list
 * on a new thread with AppComparator. Each list is guarded by its own monitor, and the static lock
 * guards creation. Changes to saved apps are stored and reported to registered observers, and
 * refresh rebuilds both lists and sorts again.
 */
package com.dorsario.privacyace.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.LinkedList;

/**
 * Keeps the launcher apps, the saved (locked) apps and the usage records
 * behind the privacy service.
 */
public class PrivacyManager {

    /**
     * Static monitor for creating the instance in getInstance and for the launcher pass of
     * loadInstalledApps; the static block assigns it before any static method can run.
     */
    private static Object lock;

    /**
     * Binder handed to remote callers; the constructor builds it as a ServiceBinder that points
     * back at this manager.
     */
    public final AppListStub binder;

    private static PrivacyManager instance;
    private List<AppInfo> launcherApps;
    /**
     * Saved apps whose app info could be loaded; the isInstalled family of lookups reads it, and
     * AppComparator puts its members first.
     */
    private List<AppInfo> installedApps;

    /**
     * One entry per component name when added through recordAppUsage; every change is also saved
     * or deleted in storage.
     */
    private List<AllowAppInfo> usageRecords;

    /**
     * Packages that are never added to the launcher list, along with this app's own package.
     */
    public static List<String> defaultIgnoredPackages = new ArrayList<String>();
    private List<AppObserver> listeners;

    Context context;

    /**
     * Ordered package list. Membership raises a launcher app to priority 1, and among priority-1
     * apps AppComparator sorts by index here. It is static and grows during each load with
     * packages whose privacy_app_ preference is true, so added entries stay across reloads.
     */
    static List<String> systemPackages;

    /**
     * Set at construction and on each recordAppUsage call with a non-null name; getLastActiveTime
     * returns it whatever package is asked for.
     */
    private long lastActiveTime;

    static {
        systemPackages = new ArrayList<String>();
        systemPackages.add("com.tencent.mobileqq");
        systemPackages.add("com.tencent.mm");
        systemPackages.add("com.whatsapp");
        systemPackages.add("com.facebook.katana");
        systemPackages.add("com.facebook.orca");
        systemPackages.add("com.android.mms");
        systemPackages.add("com.android.contacts");
        systemPackages.add("com.sec.android.gallery3d");
        systemPackages.add("com.android.gallery3d");
        systemPackages.add("com.google.android.apps.plus");
        systemPackages.add("com.google.android.gm");
        systemPackages.add("com.google.android.youtube");
        systemPackages.add("com.instagram.android");
        systemPackages.add("com.android.chrome");
        systemPackages.add("com.android.vending");
        systemPackages.add("com.android.email");
        systemPackages.add("com.sec.android.app.myfiles");
        systemPackages.add("com.google.android.talk");
        systemPackages.add("com.viber.voip");
        systemPackages.add("com.android.providers.downloads.ui");
        systemPackages.add("com.google.android.googlequicksearchbox");
        systemPackages.add("com.android.browser");
        systemPackages.add("com.google.android.gms");
        systemPackages.add("com.google.android.music");
        systemPackages.add("com.google.android.apps.photos");
        systemPackages.add("com.google.android.apps.maps");
        systemPackages.add("com.android.calendar");
        systemPackages.add("com.google.android.apps.docs");
        systemPackages.add("com.sec.android.app.camera");
        systemPackages.add("com.twitter.android");
        systemPackages.add("com.samsung.everglades.video");
        systemPackages.add("com.google.android.play.games");
        systemPackages.add("com.android.phone");
        systemPackages.add("com.google.android.dialer");
        systemPackages.add("com.android.dialer");
        systemPackages.add("com.google.android.gallery3d");
        systemPackages.add("com.google.android.email");
        systemPackages.add("com.google.android.contacts");
        systemPackages.add("com.google.android.apps.photos");
        systemPackages.add("com.oppo.gallery3d");
        systemPackages.add("com.raghav.facebookmessage");
        systemPackages.add("com.twitter.android");
        systemPackages.add("com.sgiggle.production");
        systemPackages.add("com.sgiggle.production");
        systemPackages.add("jp.naver.line.android");
        systemPackages.add("com.kakao.talk");
        systemPackages.add("com.bbm");
        systemPackages.add("com.undefware.vkchat");
        systemPackages.add("com.snapchat.android");
        systemPackages.add("com.pinterest");
        systemPackages.add("com.tumblr");
        systemPackages.add("com.linkedin.android");
        systemPackages.add("com.path");

        defaultIgnoredPackages.add("com.dorsario.privacyace");
        defaultIgnoredPackages.add("com.norbelor.launcher");
        defaultIgnoredPackages.add("com.qiigame.flocker.global");
        defaultIgnoredPackages.add("com.lazyswipe");

        lock = new Object();

    }

    /**
     * Adds a listener once; a second registration is dropped by contains, which depends on how
     * AppObserver defines equality.
     */
    public void registerListener(AppObserver listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterListener(AppObserver listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Mode reported by the binder's getFilterMode and changed by setScanMode; starts at
     * DetectService.modeNone.
     */
    int scanMode = DetectService.modeNone;

    /**
     * Private so that getInstance is the only way to create it. Both lists are filled before the
     * constructor returns, so a new instance has data at once, though the launcher list stays
     * unsorted until the background sort runs.
     */
    private PrivacyManager(Context context) {
        launcherApps = new LinkedList<AppInfo>();
        installedApps = new ArrayList<AppInfo>();

        listeners = new LinkedList<AppObserver>();
        usageRecords = new ArrayList<AllowAppInfo>();

        binder = new ServiceBinder(this);

        lastActiveTime = System.currentTimeMillis();

        this.context = context.getApplicationContext();

        loadInstalledApps();
    }

    private void notifyAppRemoved(AppInfo info) {
        synchronized (listeners) {
            for (AppObserver listener : listeners) {
                // A failed remote callback is swallowed so the remaining listeners are still told;
                // the loop holds the listeners monitor, so register and unregister wait until it
                // ends.
                try {
                    listener.onAppRemoved(info);
                } catch (RemoteException e) {
                }
            }
        }
    }

    private void notifyAppAdded(AppInfo info) {
        synchronized (listeners) {
            for (AppObserver listener : listeners) {
                try {
                    listener.onAppAdded(info);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * An existing record with the same component name only gets a new timestamp and is saved
     * again; otherwise a new record is created, saved and appended, which keeps one record per
     * name.
     */
    public void recordAppUsage(String componentName) {
        if (componentName == null)
            return;
        lastActiveTime = System.currentTimeMillis();
        synchronized (usageRecords) {
            for (AllowAppInfo record : usageRecords) {
                if (record.getComponentName().equals(componentName)) {
                    record.setInsertTime(System.currentTimeMillis());
                    record.save();
                    return;
                }
            }

            AllowAppInfo record = new AllowAppInfo();
            record.setComponentName(componentName);
            record.setInsertTime(System.currentTimeMillis());
            record.save();
            usageRecords.add(record);
        }
    }

    /**
     * Matches by substring: for example "com.example" removes the record for "com.example/.Main".
     * Matches are gathered first and removed afterwards, because removing inside the for-each loop
     * would throw ConcurrentModificationException.
     */
    public void removeUsageRecords(String componentNames) {
        if (StringUtils.isBlank(componentNames)) {
            return;
        }
        synchronized (usageRecords) {
            List<AllowAppInfo> toRemove = new ArrayList<AllowAppInfo>();
            for (AllowAppInfo record : usageRecords) {
                if (record.getComponentName().contains(componentNames)) {
                    toRemove.add(record);
                }
            }

            for (AllowAppInfo record : toRemove) {
                record.delete();
                usageRecords.remove(record);
            }
        }

    }

    public int getUsageRecordCount() {
        synchronized (usageRecords) {
            return usageRecords.size();
        }
    }

    /**
     * Memory is cleared first, so the list is empty even when deleteAll throws and the stored
     * records remain.
     */
    public void clearUsageRecords() {
        synchronized (usageRecords) {
            int count = usageRecords != null ? usageRecords.size()
                    : 0;
            usageRecords.clear();
            try {
                AllowAppInfo.deleteAll();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * True when the app's component name contains the package name of any record.
     */
    public boolean isRecorded(AppInfo appInfo) {
        synchronized (usageRecords) {
            for (AllowAppInfo record : usageRecords) {
                if (appInfo.getComponentName().contains(record.getPackageName())) {
                    return true;
                }
            }

            return false;
        }
    }

    public long getLastActiveTime(String packageName) {
        return lastActiveTime;
    }

    /**
     * True when at least one record exists; the argument is not consulted.
     */
    public boolean hasUsageRecords(AppInfo appInfo) {
        synchronized (usageRecords) {
            return usageRecords.size() > 0;
        }
    }

    /**
     * Gets Privacy Manager instance
     */
    public static PrivacyManager getInstance(Context context) {
        // The check and the construction share one monitor, so concurrent first callers get a
        // single instance, and only the call that creates it starts the background sort.
        synchronized (lock) {
            if (instance == null) {
                instance = new PrivacyManager(context);
                instance.loadAppsAsync();
            }
            return instance;
        }
    }

    /**
     * Returns all launcher apps
     */
    public List<AppInfo> getLauncherApps() {
        synchronized (launcherApps) {
            // Returns a copy taken under the list monitor, so callers can iterate it while a
            // reload clears and refills the original.
            return new ArrayList<AppInfo>(launcherApps);
        }
    }

    /**
     * Returns the saved apps whose app info could be loaded
     */
    public List<AppInfo> getInstalledApps() {
        // Returns a new list, so changes made by the caller do not reach the manager.
        return new ArrayList<AppInfo>(installedApps);
    }

    public int getInstalledCount() {
        synchronized (installedApps) {
            return installedApps.size();
        }
    }

    private boolean isSystemPackage(String packageName) {
        return systemPackages.contains(packageName);
    }

    /**
     * Runs the sort on a new thread so the caller does not wait; until it finishes,
     * getLauncherApps returns the order in which the apps were found.
     */
    private void loadAppsAsync() {
        Thread loadAppTask = new Thread(new SortTask(this));
        loadAppTask.start();
    }

    /**
     * Sorts in place under the list monitor. Saved apps come first, then higher priority, then
     * priority-1 apps by their index in systemPackages, then by label.
     */
    final void sortLauncherApps() {
        synchronized (launcherApps) {
            Collections.sort(launcherApps, new AppComparator(this));
        }
    }

    /**
     * Rebuilds both lists. Saved entries come from AppInfo.listAll and are kept only if
     * loadAppInfo succeeds. Launcher entries come from activities that resolve MAIN with LAUNCHER,
     * minus this app and defaultIgnoredPackages.
     */
    private void loadInstalledApps() {
        PackageManager pm = context.getPackageManager();

        List<AppInfo> apps = AppInfo.listAll(AppInfo.class);
        synchronized (installedApps) {
            installedApps.clear();
            for (AppInfo info : apps) {
                // Skips a stored entry that matches one already placed in the list being filled.
                if (isInstalledComponent(info.getComponentName())) {
                    continue;
                }
                if (info.loadAppInfo(pm)) {
                    installedApps.add(info);
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        // Also takes the static lock. The constructor runs inside getInstance, which already holds
        // it, and Java monitors are reentrant, so the first load does not block itself.
        synchronized (lock) {
            synchronized (launcherApps) {
                launcherApps.clear();
                for (int i = 0; i < activities.size(); i++) {
                    ResolveInfo info = activities.get(i);
                    if (info.activityInfo.packageName.equals(context.getPackageName())) {
                        continue;
                    }

                    if (defaultIgnoredPackages.contains(info.activityInfo.packageName)) {
                        continue;
                    }

                    AppInfo appInfo = new AppInfo(pm, info);
                    launcherApps.add(appInfo);

                    // A package flagged by its privacy_app_ preference joins systemPackages once,
                    // so the check below already gives it priority 1 in this pass.
                    if (PrefsHelper.getBoolean(context, "privacy_app_" + appInfo.getPackageName(), false)
                            && !systemPackages.contains(appInfo.getPackageName())) {
                        systemPackages.add((appInfo.getPackageName()));
                    }

                    // Priority is only raised to 1; an app that already has priority 1 or higher
                    // keeps its value.
                    if (isSystemPackage(appInfo.packageName) && appInfo.getPriority() < 1) {
                        appInfo.setPriority(1);
                    }
                }
            }
        }
    }

    /**
     * Returns the first launcher entry with this package, or null; a package with several launcher
     * activities matches its earliest entry.
     */
    public AppInfo findLauncherApp(String packageName) {
        synchronized (launcherApps) {
            for (AppInfo app : launcherApps) {
                if (app.getPackageName().equals(packageName)) {
                    return app;
                }
            }

            return null;
        }
    }

    /**
     * Same rebuild as loadInstalledApps, except that the launcher pass holds only the list monitor
     * and not the static lock.
     */
    private void reloadApps() {

        PackageManager pm = context.getPackageManager();

        List<AppInfo> apps = AppInfo.listAll(AppInfo.class);
        synchronized (installedApps) {
            installedApps.clear();
            for (AppInfo info : apps) {
                if (isInstalledComponent(info.getComponentName())) {
                    continue;
                }
                if (info.loadAppInfo(pm)) {
                    installedApps.add(info);
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        synchronized (launcherApps) {
            launcherApps.clear();
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo info = activities.get(i);
                if (info.activityInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }

                if (defaultIgnoredPackages.contains(info.activityInfo.packageName)) {
                    continue;
                }

                AppInfo appInfo = new AppInfo(pm, info);
                launcherApps.add(appInfo);

                if (PrefsHelper.getBoolean(context, "privacy_app_" + appInfo.getPackageName(), false)
                        && !systemPackages.contains(appInfo.getPackageName())) {
                    systemPackages.add((appInfo.getPackageName()));
                }

                if (isSystemPackage(appInfo.packageName) && appInfo.getPriority() < 1) {
                    appInfo.setPriority(1);
                }
            }

        }
    }

    /**
     * Synchronized on the manager so two refreshes cannot interleave their rebuilds; the sort it
     * starts runs after the method returns.
     */
    public synchronized void refresh() {
        reloadApps();
        loadAppsAsync();
    }

    /**
     * Compares each saved AppInfo to the component name string through AppInfo.equals;
     * AppComparator relies on this to put saved apps first.
     */
    public boolean isInstalled(AppInfo checkedApp) {
        synchronized (installedApps) {
            for (AppInfo info : installedApps) {
                if (info.equals(checkedApp.getComponentName())) {
                    return true;
                }
            }

            return false;
        }
    }

    boolean isInstalledComponent(String componentName) {
        synchronized (installedApps) {
            for (AppInfo info : installedApps) {
                if (info.equals(componentName)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * True when any saved entry has this package; the binder's isPackageLocked answers with it.
     */
    public boolean isInstalledPackage(String pkgName) {
        synchronized (installedApps) {
            for (AppInfo info : installedApps) {
                if (info.getPackageName().equals(pkgName)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Both the package and the activity name must match the same saved entry.
     */
    public boolean isActivityInstalled(String packageName, String activityName) {
        synchronized (installedApps) {
            for (AppInfo info : installedApps) {
                if (info.getPackageName().equals(packageName) && info.getActivityName().equals(activityName)) {
                    return true;
                }
            }

            return false;
        }

    }

    /**
     * Exact match on the component name; returns null when nothing matches.
     */
    public AppInfo findInstalledApp(String componentName) {
        synchronized (installedApps) {
            for (AppInfo app : installedApps) {
                if (app.getComponentName().equals(componentName)) {
                    return app;
                }
            }

            return null;
        }

    }

    /**
     * Saves each launcher activity of the given app's package that is not saved yet. Each one is
     * put at the front of the list, stored (a failed save is ignored) and reported to listeners.
     * Nothing happens when the package has no launcher entry.
     */
    public void restoreApp(AppInfo removedApp) {
        synchronized (installedApps) {

            List<AppInfo> toRestore = new ArrayList<AppInfo>();
            for (AppInfo app : launcherApps) {
                if (app.getPackageName().equals(removedApp.getPackageName()))
                    toRestore.add(app);
            }

            for (AppInfo info : toRestore) {
                if (!isInstalledComponent(info.getComponentName())) {
                    installedApps.add(0, info);
                    try {
                        info.save();
                    } catch (Exception ex) {
                    }
                    notifyAppAdded(info);
                }
            }
        }
    }

    /**
     * Drops every saved entry with the same package, not just the given component. Each one is
     * deleted from storage (a failed delete is ignored) and reported separately. Entries are
     * gathered first so the list is not changed while it is iterated.
     */
    public synchronized void removeApp(AppInfo removedApp) {
        synchronized (installedApps) {
            List<AppInfo> toRemove = new ArrayList<AppInfo>();
            for (AppInfo installedApp : installedApps) {
                if (installedApp.getPackageName().equals(removedApp.getPackageName())) {
                    toRemove.add(installedApp);
                }
            }

            for (AppInfo info : toRemove) {
                installedApps.remove(info);
                try {
                    info.delete();
                } catch (Exception ex) {
                }

                notifyAppRemoved(info);

            }
        }
    }

    /**
     * Takes launcher packages that are not in systemPackages and do not match the regex and passes
     * them to PrivacyWhitelistTask on a new thread. That task sets their preferences and calls
     * refresh, which adds them to systemPackages. Any exception here is ignored.
     */
    protected void enablePrivacyForNewApps() {
        try {
            List<String> list = new ArrayList<String>();
            synchronized (launcherApps) {
                for (AppInfo app : launcherApps) {
                    if (!systemPackages.contains(app.getPackageName()) && !app.getPackageName().matches(".*google.*")) {
                        list.add(app.getPackageName());
                    }
                }
            }

            if (list.size() >= 0) {
                Thread pseudoTask = new Thread(new PrivacyWhitelistTask(this, list));
                pseudoTask.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only sets the field; the binder reads it directly in getFilterMode.
     */
    void setScanMode(int mode) {
        scanMode = mode;
    }
}
