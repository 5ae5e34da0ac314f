/*
 * Client side of AppObserver over a remote IBinder. Each method writes the interface token and its
 * arguments into a Parcel, sends it with the matching AppObserverStub transaction code, and reads
 * the reply. The order of writes and reads must mirror AppObserverStub.onTransact exactly.
 */
package com.dorsario.privacyace.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;

class AppObserverProxy implements AppObserver {

    private IBinder remote;

    AppObserverProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return remote;
    }

    public void onAppAdded(AppInfo app) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must come first so the stub's enforceInterface can check it before reading
            // arguments.
            _data.writeInterfaceToken(DESCRIPTOR);
            // A leading 1 or 0 lets a null AppInfo cross the binder; the stub reads this int to
            // decide whether to build an AppInfo.
            if ((app != null)) {
                _data.writeInt(1);
                app.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppObserverStub.TRANS_onAppAdded, _data, _reply, 0);
            // Rethrows an exception raised on the remote side before any result is trusted.
            _reply.readException();
        } finally {
            // The finally block recycles both parcels even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    public void onAppRemoved(AppInfo app) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            if ((app != null)) {
                _data.writeInt(1);
                app.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            remote.transact(AppObserverStub.TRANS_onAppRemoved, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    public java.lang.String getLabel() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(AppObserverStub.TRANS_getLabel, _data, _reply, 0);
            _reply.readException();
            // Read after readException because the stub writes its no-exception marker before the
            // string.
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    public int getCount() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(AppObserverStub.TRANS_getCount, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
}
