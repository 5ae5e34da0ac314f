/*
 * Service with no behaviour of its own; onBind returns null, refusing binds.
 */
package com.dorsario.privacyace.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepService extends Service{

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
