package com.dorsario.privacyace.service;

import com.dorsario.privacyace.model.AppInfo;

import java.util.List;

/**
 * Binder interface of the privacy service. As with any IInterface, a call into another process can
 * fail with RemoteException when the transaction fails or that process dies, so callers must
 * handle it.
 */
public interface IPrivacyService extends android.os.IInterface {

	int getAppCount() throws android.os.RemoteException;

	void removeLockedApp(String componentName) throws android.os.RemoteException;

	void addLockedApp(String componentName) throws android.os.RemoteException;

	void reload() throws android.os.RemoteException;

	void registerListener(AppObserver listener) throws android.os.RemoteException;

	void unregisterListener(AppObserver listener) throws android.os.RemoteException;

	int getFilterMode() throws android.os.RemoteException;

	int getStatus() throws android.os.RemoteException;

	void resetAll() throws android.os.RemoteException;

	long getLastUpdateTime() throws android.os.RemoteException;

	boolean isServiceRunning() throws android.os.RemoteException;

	boolean checkPassword(String token) throws android.os.RemoteException;

	boolean setPassword(String pkgName, String activityName) throws android.os.RemoteException;

	boolean unlockApp(AppInfo info) throws android.os.RemoteException;

	void updateApp(AppInfo info) throws android.os.RemoteException;

	boolean isAppFiltered(AppInfo info) throws android.os.RemoteException;

	boolean isAppLocked(AppInfo info) throws android.os.RemoteException;

	int getLockedCount() throws android.os.RemoteException;

	List<AppInfo> getLockedApps() throws android.os.RemoteException;

	AppInfo getAppInfo(String componentName) throws android.os.RemoteException;

	List<AppInfo> getInstalledApps() throws android.os.RemoteException;

	void saveApp(AppInfo info) throws android.os.RemoteException;

	void refresh() throws android.os.RemoteException;

	/**
	 * Clears AppList usage history
	 */
	void clearAll() throws android.os.RemoteException;

}
