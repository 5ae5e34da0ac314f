/*
 * Declares the remote interface of the privacy service. Its calls cover usage records, observer
 * registration, filter mode and cooldown state, and the lists of locked and launcher apps. It
 * extends android.os.IInterface, so each method declares RemoteException for a failed call between
 * processes.
 */
package com.dorsario.privacyace.service;

import com.dorsario.privacyace.model.AppInfo;

import java.util.List;

public interface IPrivacyService extends android.os.IInterface {

	int getUsageRecordCount() throws android.os.RemoteException;

	void recordAppUsage(String componentName) throws android.os.RemoteException;

	void removeUsageRecords(String componentName) throws android.os.RemoteException;

	void reload() throws android.os.RemoteException;

	/**
	 * ServiceBinder passes the listener to PrivacyManager, which calls back on it when saved apps
	 * are added or removed.
	 */
	void registerListener(AppObserver listener) throws android.os.RemoteException;

	void unregisterListener(AppObserver listener) throws android.os.RemoteException;

	int getFilterMode() throws android.os.RemoteException;

	int getStatus() throws android.os.RemoteException;

	void resetCooldown() throws android.os.RemoteException;

	long getCooldownLockTime() throws android.os.RemoteException;

	boolean isCooldownArmed() throws android.os.RemoteException;

	/**
	 * In ServiceBinder the argument is matched against package names of saved apps, so one saved
	 * activity of a package makes the whole package count.
	 */
	boolean isPackageLocked(String packageName) throws android.os.RemoteException;

	boolean isActivityLocked(String pkgName, String activityName) throws android.os.RemoteException;

	boolean isAppLocked(AppInfo info) throws android.os.RemoteException;

	void addLockedApp(AppInfo info) throws android.os.RemoteException;

	boolean isRecorded(AppInfo info) throws android.os.RemoteException;

	boolean hasUsageRecords(AppInfo info) throws android.os.RemoteException;

	int getLockedCount() throws android.os.RemoteException;

	List<AppInfo> getLockedApps() throws android.os.RemoteException;

	AppInfo getAppInfo(String componentName) throws android.os.RemoteException;

	List<AppInfo> getLauncherApps() throws android.os.RemoteException;

	void removeLockedApp(AppInfo info) throws android.os.RemoteException;

	void refresh() throws android.os.RemoteException;

	/**
	 * Clears AppList usage history
	 */
	void clearAll() throws android.os.RemoteException;

}
