/*
 * Registers a receiver for the platform close-system-dialogs broadcast between start and stop, and
 * keeps a Runnable passed to start. start should come before stop with the same context; stop
 * ignores any exception from unregistering.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class SystemDialogWatcher {

    private DialogCloseReceiver receiver = null;
    /**
     * Set by start just after registration; the receiver is built with a reference to this
     * watcher.
     */
    Runnable closeAction;

    private void registerReceiver(Context context) {
        receiver = new DialogCloseReceiver(this);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public void start(Context context, Runnable action) {
        registerReceiver(context);
        closeAction = action;
    }

    public void stop(Context context) {
        try {
            unregisterReceiver(context);
        } catch (Exception e) {

        }
    }
}
