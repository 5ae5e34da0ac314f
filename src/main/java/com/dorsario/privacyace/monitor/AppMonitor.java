package com.dorsario.privacyace.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.service.PrivacyManager;

/**
 * Runs in the ":detect" process, where PrivacyManager lives, and reloads its app lists whenever a
 * package is installed, replaced or removed.
 */
public class AppMonitor extends BroadcastReceiver {
    private static AppMonitor instance;
    private final App app;
    private boolean started = false;

    private AppMonitor(App app) {
        this.app = app;
    }

    public static synchronized AppMonitor getInstance(App app) {
        if (instance == null) {
            instance = new AppMonitor(app);
        }
        return instance;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        app.registerReceiver(this, filter);
        started = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        app.postBackground(new Runnable() {
            @Override
            public void run() {
                PrivacyManager.getInstance(app).refresh();
            }
        });
    }
}
