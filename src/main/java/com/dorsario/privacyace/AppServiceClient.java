/*
 * Single shared client for the app-lock service, reached by calling AppListProvider and taking an
 * IBinder out of the returned Bundle. getInstance creates the instance under a lock and starts a
 * background thread for the first connect. Service methods run ensureConnected before their remote
 * call. If no connection is made, or RemoteException is thrown, they log the trace and return an
 * empty list, 0 or false where a value is due.
 */
package com.dorsario.privacyace;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;
import com.dorsario.privacyace.provider.AppListProvider;
import com.dorsario.privacyace.service.AppListStub;
import com.dorsario.privacyace.service.IPrivacyService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppServiceClient {
	private IPrivacyService service;
	private Context context;
	private ServiceConnectionListener connectionListener;

	/**
	 * Singleton.
	 */
	private static Lock lock = new ReentrantLock();
	static AppServiceClient instance;

	private AppServiceClient(Context context) {
		this.context = context;
	}

	/**
	 * A connection counts only when the proxy exists and its binder's process is still alive, so a
	 * service that died after connecting reads as disconnected.
	 */
	public boolean isConnected() {
		return service != null && service.asBinder().isBinderAlive();
	}

	/**
	 * Makes five provider calls with no early exit and keeps the last binder returned; a null
	 * Bundle or a missing entry leaves service unchanged. The result is 0 in every case, so
	 * callers test isConnected afterwards. A listener that has been set receives onDisconnected
	 * once a binder was found, and is then cleared.
	 */
	public int connect(Context context) {
		int ret = 0;
		for (int retry = 0; retry < 5; retry++) {
			Bundle input = new Bundle();
			Bundle output = context.getContentResolver().call(AppListProvider.contentUri, "getapplist", "",
					input);
			if (output != null) {
				IBinder bind = android.support.v4.app.BundleCompat.getBinder(output, "entry");
				if (bind != null) {
					service = AppListStub.asInterface(bind);
					ret = 1;
				}
			}
		}
		if (ret != 0 && connectionListener != null) {
			connectionListener.onDisconnected();
			connectionListener = null;
		}
		return 0;
	}

	/**
	 * Only the first call creates the instance and stores its context. Later calls return that
	 * instance, possibly before the background connect has finished, in which case ensureConnected
	 * connects on demand.
	 */
	public static AppServiceClient getInstance(final Context context) {
		lock.lock();
		try {
			if (instance == null) {
				instance = new AppServiceClient(context);
				Thread threaad = new Thread(new Runnable() {
					@Override
					public void run() {
						instance.connect(context);
					}
				});
				threaad.start();
			}

			return instance;
		} finally {
			lock.unlock();
		}
	}

	public void allowPackage(String pkg) {
		if (ensureConnected()) {
			try {
				service.recordAppUsage(pkg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshList() {
		if (ensureConnected()) {
			try {
				service.refresh();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Retries up to five times, sleeping 100 ms after each failed or empty attempt, so the caller
	 * can be blocked for about half a second plus call time before an empty list comes back.
	 */
	public List<AppInfo> getAppList() {
		for (int i = 0; i < 5; ++i) {
			if (ensureConnected()) {
				try {
					List<AppInfo> list = service.getLauncherApps();
					if (list != null && list.size() != 0) {
						return list;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		return new ArrayList<AppInfo>();
	}

	public List<AppInfo> getLockedApps() {
		if (ensureConnected()) {
			try {
				return service.getLockedApps();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return new ArrayList<AppInfo>();
	}

	public int getLockedCount() {
		if (ensureConnected()) {
			try {
				return service.getLockedCount();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public void addLockedApp(AppInfo info) {
		if (ensureConnected()) {
			try {
				service.addLockedApp(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isAppLocked(AppInfo info) {
		if (ensureConnected()) {
			try {
				return service.isAppLocked(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean isActivityLocked(String pkg, String activity) {
		if (ensureConnected()) {
			try {
				return service.isActivityLocked(pkg, activity);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void removeLockedApp(AppInfo info) {
		if (ensureConnected()) {
			try {
				service.removeLockedApp(info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void clearLocks() {
		if (ensureConnected()) {
			try {
				service.clearAll();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void syncApps() {
		if (ensureConnected()) {
			try {
				service.reload();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public int getStatus() {
		if (ensureConnected()) {
			try {
				return service.getFilterMode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Reconnects synchronously on the calling thread, with up to five provider calls, when the
	 * binder is missing or dead.
	 */
	private boolean ensureConnected() {
		if (isConnected()) {
			return true;
		}
		connect(context);
		return isConnected();
	}
}
