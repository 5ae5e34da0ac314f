package com.dorsario.privacyace.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs the watcher's close action when the system dialogs close because the home key or the
 * recent-apps key was pressed.
 */
class DialogCloseReceiver extends BroadcastReceiver {
    private final SystemDialogWatcher watcher;

    DialogCloseReceiver(SystemDialogWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (("homekey".equals(reason) || "recentapps".equals(reason)) && watcher.closeAction != null) {
            watcher.closeAction.run();
        }
    }
}
