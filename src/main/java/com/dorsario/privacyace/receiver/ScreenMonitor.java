package com.dorsario.privacyace.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers a ScreenStateReceiver for screen on, screen off and user present, and hands each of
 * them to the listener.
 */
public class ScreenMonitor {
    private final Context context;
    private ScreenStateReceiver receiver;
    ScreenListener listener;

    public ScreenMonitor(Context context) {
        this.context = context;
    }

    public void setScreenListener(ScreenListener listener) {
        register(listener);
    }

    public void setListener(ScreenListener listener) {
        register(listener);
    }

    /**
     * Replaces the listener; the receiver is registered only once.
     */
    public void register(ScreenListener listener) {
        this.listener = listener;
        if (receiver == null) {
            receiver = new ScreenStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
