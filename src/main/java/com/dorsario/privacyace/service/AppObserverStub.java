/*
 * Receiving side of AppObserver. onTransact matches the transaction code, checks the interface
 * token, calls the matching abstract method a subclass implements, and writes a no-exception
 * marker followed by any result. asInterface gives callers either the local object itself or an
 * AppObserverProxy around a remote binder. The four codes at the end are shared with the proxy and
 * define the wire layout for both sides.
 */
package com.dorsario.privacyace.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;

public abstract class AppObserverStub extends Binder implements AppObserver {

    /**
     * A null binder gives null; an object in the same process is returned directly and skips
     * parceling; anything else is wrapped in a proxy.
     */
    public static AppObserver asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof AppObserver))) {
            return ((AppObserver) iin);
        }
        return new AppObserverProxy(obj);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Descriptor queries are answered without an interface-token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANS_getLabel: {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _result = this.getLabel();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANS_getCount: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getCount();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANS_onAppAdded: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0;
                // A leading 0 decodes to a null argument, any other value to an AppInfo read
                // through its CREATOR.
                if ((0 != data.readInt())) {
                    _arg0 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onAppAdded(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANS_onAppRemoved: {
                data.enforceInterface(DESCRIPTOR);
                AppInfo _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = AppInfo.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onAppRemoved(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not handled here go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Numbered consecutively from FIRST_CALL_TRANSACTION; changing one changes what both proxy and
     * stub send.
     */
    static final int TRANS_onAppAdded = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANS_onAppRemoved = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANS_getLabel = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANS_getCount = (IBinder.FIRST_CALL_TRANSACTION + 3);
}
