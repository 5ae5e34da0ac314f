/*
 * Answers remote calls for the privacy service. Most methods get the PrivacyManager instance
 * through getInstance with the stored manager's context and forward to it, so locked and saved
 * both mean the manager's installed list. getFilterMode reads the stored manager's field directly.
 * The status and cooldown calls go to the CooldownManager instance instead.
 */
package com.dorsario.privacyace.service;

import android.os.RemoteException;

import com.dorsario.privacyace.component.throttle.CooldownManager;
import com.dorsario.privacyace.model.AppInfo;

import java.util.List;

class ServiceBinder extends AppListStub {

    /**
     * Manager that built this binder; its context is what getInstance receives, and its scanMode
     * answers getFilterMode.
     */
    final PrivacyManager manager;

    ServiceBinder(PrivacyManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void clearAll() throws RemoteException {
        PrivacyManager.getInstance(manager.context).clearUsageRecords();
    }

    /**
     * Removes every saved entry of the app's package, not only its component.
     */
    @Override
    public void removeLockedApp(AppInfo app) {
        PrivacyManager.getInstance(manager.context).removeApp(app);
    }

    /**
     * Despite the parameter name, the value is compared with package names.
     */
    @Override
    public boolean isPackageLocked(String componentName) {
        return PrivacyManager.getInstance(manager.context).isInstalledPackage(componentName);
    }

    @Override
    public boolean isActivityLocked(String packageName, String activityName) {
        return PrivacyManager.getInstance(manager.context).isActivityInstalled(packageName, activityName);
    }

    @Override
    public boolean isAppLocked(AppInfo app) {
        return PrivacyManager.getInstance(manager.context).isInstalled(app);
    }

    /**
     * Saves all launcher activities of the app's package that are not saved yet.
     */
    @Override
    public void addLockedApp(AppInfo app) {
        PrivacyManager.getInstance(manager.context).restoreApp(app);
    }

    @Override
    public boolean isRecorded(AppInfo app) {
        return PrivacyManager.getInstance(manager.context).isRecorded(app);
    }

    @Override
    public boolean hasUsageRecords(AppInfo app) {
        return PrivacyManager.getInstance(manager.context).hasUsageRecords(app);
    }

    @Override
    public int getLockedCount() {
        return PrivacyManager.getInstance(manager.context).getInstalledCount();
    }

    @Override
    public List<AppInfo> getLockedApps() {
        return PrivacyManager.getInstance(manager.context).getInstalledApps();
    }

    /**
     * Returns the saved entry with this exact component name, or null.
     */
    @Override
    public AppInfo getAppInfo(String cName) {
        return PrivacyManager.getInstance(manager.context).findInstalledApp(cName);
    }

    @Override
    public List<AppInfo> getLauncherApps() {
        return PrivacyManager.getInstance(manager.context).getLauncherApps();
    }

    @Override
    public void refresh() throws RemoteException {
        PrivacyManager.getInstance(manager.context).refresh();
    }

    @Override
    public int getUsageRecordCount() throws RemoteException {
        return PrivacyManager.getInstance(manager.context).getUsageRecordCount();
    }

    @Override
    public void recordAppUsage(String componentName) throws RemoteException {
        PrivacyManager.getInstance(manager.context).recordAppUsage(componentName);
    }

    @Override
    public void removeUsageRecords(String componentName) throws RemoteException {
        PrivacyManager.getInstance(manager.context).removeUsageRecords(componentName);
    }

    @Override
    public void registerListener(AppObserver listener) throws RemoteException {
        PrivacyManager.getInstance(manager.context).registerListener(listener);
    }

    @Override
    public void unregisterListener(AppObserver listener) throws RemoteException {
        PrivacyManager.getInstance(manager.context).unregisterListener(listener);
    }

    /**
     * Does not rebuild at once; it starts the whitelist pass, whose task calls refresh when it
     * finishes.
     */
    @Override
    public void reload() throws RemoteException {
        PrivacyManager.getInstance(manager.context).enablePrivacyForNewApps();
    }

    @Override
    public int getFilterMode() throws RemoteException {
        return manager.scanMode;
    }

    /**
     * The status is the cooldown manager's selected index.
     */
    @Override
    public int getStatus() throws RemoteException {
        return CooldownManager.getInstance().getSelectedIndex();
    }

    @Override
    public void resetCooldown() throws RemoteException {
        CooldownManager.getInstance().reset();
    }

    @Override
    public long getCooldownLockTime() throws RemoteException {
        return CooldownManager.getInstance().getLockTime();
    }

    @Override
    public boolean isCooldownArmed() throws RemoteException {
        return CooldownManager.getInstance().isArmed();
    }

}
