package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Uninstall watcher: after a delay it watches the package's data directory, and once the
 * directory is deleted it opens the feedback URL in a browser.
 */
public class DelayedRunner {
    private static final String TAG = "DelayedRunner";

    private final Context context;
    private final String packageName;
    private final String serviceName;
    private final int delaySeconds;
    private final boolean debug;
    private final String url;
    private FileObserver observer;

    public DelayedRunner(Context context, String packageName, String serviceName, int delaySeconds,
                         boolean debug, String url) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.delaySeconds = delaySeconds;
        this.debug = debug;
        this.url = url;
    }

    public void start() {
        new DelayedThread(this, delaySeconds * 1000L).start();
    }

    void runTask() {
        final File dataDir = new File(context.getApplicationInfo().dataDir);
        if (debug) {
            Log.d(TAG, "watching " + dataDir + " for " + packageName + "/" + serviceName);
        }
        observer = new FileObserver(dataDir.getPath(), FileObserver.DELETE_SELF) {
            @Override
            public void onEvent(int event, String path) {
                if (!dataDir.exists()) {
                    stopWatching();
                    openUrl();
                }
            }
        };
        observer.startWatching();
    }

    private void openUrl() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            if (debug) {
                Log.w(TAG, "cannot open " + url, e);
            }
        }
    }
}
