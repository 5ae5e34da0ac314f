package com.dorsario.privacyace.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;

import java.util.List;

/**
 * Client side of IPrivacyService for a binder of another process. Each call writes the token and
 * arguments, blocks in transact, then rethrows a remote exception through readException.
 */
class AppListProxy implements IPrivacyService {

    private IBinder remote;

    AppListProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getUsageRecordCount() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getUsageRecordCount, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void recordAppUsage(String componentName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeString(componentName);
            remote.transact(AppListStub.TRANS_recordAppUsage, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void removeUsageRecords(String componentName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeString(componentName);
            remote.transact(AppListStub.TRANS_removeUsageRecords, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void reload() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_reload, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void registerListener(AppObserver listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
            remote.transact(AppListStub.TRANS_registerListener, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void unregisterListener(AppObserver listener) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
            remote.transact(AppListStub.TRANS_unregisterListener, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public int getFilterMode() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getFilterMode, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getStatus, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void resetCooldown() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_resetCooldown, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public long getCooldownLockTime() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        long _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getCooldownLockTime, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readLong();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isCooldownArmed() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_isCooldownArmed, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isPackageLocked(String packageName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeString(packageName);
            remote.transact(AppListStub.TRANS_isPackageLocked, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isActivityLocked(String pkgName, String activityName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeString(pkgName);
            _data.writeString(activityName);
            remote.transact(AppListStub.TRANS_isActivityLocked, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean isAppLocked(AppInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            if (info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppListStub.TRANS_isAppLocked, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void addLockedApp(AppInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            if (info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppListStub.TRANS_addLockedApp, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public boolean isRecorded(AppInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            if (info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppListStub.TRANS_isRecorded, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean hasUsageRecords(AppInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            if (info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppListStub.TRANS_hasUsageRecords, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt());
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int getLockedCount() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getLockedCount, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public List<AppInfo> getLockedApps() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<AppInfo> _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getLockedApps, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createTypedArrayList(AppInfo.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public AppInfo getAppInfo(String componentName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        AppInfo _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            _data.writeString(componentName);
            remote.transact(AppListStub.TRANS_getAppInfo, _data, _reply, 0);
            _reply.readException();
            _result = (0 != _reply.readInt()) ? AppInfo.CREATOR.createFromParcel(_reply) : null;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public List<AppInfo> getLauncherApps() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        List<AppInfo> _result;
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_getLauncherApps, _data, _reply, 0);
            _reply.readException();
            _result = _reply.createTypedArrayList(AppInfo.CREATOR);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void removeLockedApp(AppInfo info) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            if (info != null) {
                _data.writeInt(1);
                info.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppListStub.TRANS_removeLockedApp, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void refresh() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_refresh, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void clearAll() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(AppListStub.DESCRIPTOR);
            remote.transact(AppListStub.TRANS_clearAll, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
