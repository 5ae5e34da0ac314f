/*
 * Turns screen-on, screen-off and user-present broadcasts into calls on the ScreenListener held by
 * a ScreenMonitor; any other action is ignored.
 */
package com.dorsario.privacyace.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
	
	/**
	 * monitor.listener is read on every matching broadcast, so it must be non-null whenever one of
	 * those actions arrives.
	 */
	final ScreenMonitor monitor;
    private String action = null;

    ScreenStateReceiver(ScreenMonitor monitor) {
        this.monitor = monitor;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) { 
            monitor.listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { 
            monitor.listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            monitor.listener.onUserPresent();
        }
    }

}
