/*
 * Binder interface through which added and removed apps are reported to an observer and its label
 * and count are read; DESCRIPTOR tags each transaction.
 */
package com.dorsario.privacyace.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.dorsario.privacyace.model.AppInfo;

public interface AppObserver extends IInterface {

    String DESCRIPTOR = "com.dorsario.privacyace.service.Observer";

    void onAppAdded(AppInfo info) throws RemoteException;

    void onAppRemoved(AppInfo info) throws RemoteException;

    String getLabel() throws RemoteException;

    int getCount() throws RemoteException;
}
