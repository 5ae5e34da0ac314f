package com.dorsario.privacyace.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;

import java.util.List;

/**
 * Binder side of IPrivacyService, in the form an AIDL stub takes. In the process that owns the
 * binder, asInterface returns the object itself; elsewhere it returns an AppListProxy that
 * marshals each call to onTransact here.
 */
public abstract class AppListStub extends Binder implements IPrivacyService {

    static final String DESCRIPTOR = "com.dorsario.privacyace.service.IPrivacyService";

    public AppListStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static IPrivacyService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (iin != null && iin instanceof IPrivacyService) {
            return (IPrivacyService) iin;
        }
        return new AppListProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANS_getUsageRecordCount: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getUsageRecordCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANS_recordAppUsage: {
                data.enforceInterface(DESCRIPTOR);
                String _componentName = data.readString();
                this.recordAppUsage(_componentName);
                reply.writeNoException();
                return true;
            }
            case TRANS_removeUsageRecords: {
                data.enforceInterface(DESCRIPTOR);
                String _componentName = data.readString();
                this.removeUsageRecords(_componentName);
                reply.writeNoException();
                return true;
            }
            case TRANS_reload: {
                data.enforceInterface(DESCRIPTOR);
                this.reload();
                reply.writeNoException();
                return true;
            }
            case TRANS_registerListener: {
                data.enforceInterface(DESCRIPTOR);
                AppObserver _listener = AppObserverStub.asInterface(data.readStrongBinder());
                this.registerListener(_listener);
                reply.writeNoException();
                return true;
            }
            case TRANS_unregisterListener: {
                data.enforceInterface(DESCRIPTOR);
                AppObserver _listener = AppObserverStub.asInterface(data.readStrongBinder());
                this.unregisterListener(_listener);
                reply.writeNoException();
                return true;
            }
            case TRANS_getFilterMode: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getFilterMode();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANS_getStatus: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getStatus();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANS_resetCooldown: {
                data.enforceInterface(DESCRIPTOR);
                this.resetCooldown();
                reply.writeNoException();
                return true;
            }
            case TRANS_getCooldownLockTime: {
                data.enforceInterface(DESCRIPTOR);
                long _result = this.getCooldownLockTime();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case TRANS_isCooldownArmed: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isCooldownArmed();
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_isPackageLocked: {
                data.enforceInterface(DESCRIPTOR);
                String _packageName = data.readString();
                boolean _result = this.isPackageLocked(_packageName);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_isActivityLocked: {
                data.enforceInterface(DESCRIPTOR);
                String _pkgName = data.readString();
                String _activityName = data.readString();
                boolean _result = this.isActivityLocked(_pkgName, _activityName);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_isAppLocked: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _info = (0 != data.readInt()) ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = this.isAppLocked(_info);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_addLockedApp: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _info = (0 != data.readInt()) ? AppInfo.CREATOR.createFromParcel(data) : null;
                this.addLockedApp(_info);
                reply.writeNoException();
                return true;
            }
            case TRANS_isRecorded: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _info = (0 != data.readInt()) ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = this.isRecorded(_info);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_hasUsageRecords: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _info = (0 != data.readInt()) ? AppInfo.CREATOR.createFromParcel(data) : null;
                boolean _result = this.hasUsageRecords(_info);
                reply.writeNoException();
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            case TRANS_getLockedCount: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getLockedCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANS_getLockedApps: {
                data.enforceInterface(DESCRIPTOR);
                List<AppInfo> _result = this.getLockedApps();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANS_getAppInfo: {
                data.enforceInterface(DESCRIPTOR);
                String _componentName = data.readString();
                AppInfo _result = this.getAppInfo(_componentName);
                reply.writeNoException();
                if (_result != null) {
                    reply.writeInt(1);
                    _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANS_getLauncherApps: {
                data.enforceInterface(DESCRIPTOR);
                List<AppInfo> _result = this.getLauncherApps();
                reply.writeNoException();
                reply.writeTypedList(_result);
                return true;
            }
            case TRANS_removeLockedApp: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _info = (0 != data.readInt()) ? AppInfo.CREATOR.createFromParcel(data) : null;
                this.removeLockedApp(_info);
                reply.writeNoException();
                return true;
            }
            case TRANS_refresh: {
                data.enforceInterface(DESCRIPTOR);
                this.refresh();
                reply.writeNoException();
                return true;
            }
            case TRANS_clearAll: {
                data.enforceInterface(DESCRIPTOR);
                this.clearAll();
                reply.writeNoException();
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Shared with AppListProxy; the order is part of the protocol.
     */
    static final int TRANS_getUsageRecordCount = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANS_recordAppUsage = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANS_removeUsageRecords = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANS_reload = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANS_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANS_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANS_getFilterMode = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANS_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANS_resetCooldown = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANS_getCooldownLockTime = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANS_isCooldownArmed = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANS_isPackageLocked = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANS_isActivityLocked = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANS_isAppLocked = (IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANS_addLockedApp = (IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANS_isRecorded = (IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANS_hasUsageRecords = (IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANS_getLockedCount = (IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANS_getLockedApps = (IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANS_getAppInfo = (IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANS_getLauncherApps = (IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANS_removeLockedApp = (IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANS_refresh = (IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANS_clearAll = (IBinder.FIRST_CALL_TRANSACTION + 23);
}
