/*
 * Receives battery-changed broadcasts, turns each one into a BatteryStatus and hands it to a
 * single listener. A broadcast that arrives while no listener is set is dropped.
 */
package com.norbelor.locker.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norbelor.locker.base.BaseBroadcastReceiver;
import com.norbelor.locker.battery.info.BatteryStatus;

class BatteryChangedReceiver extends BaseBroadcastReceiver {
	private BatteryListener listener;

	@Override
	protected IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		// This broadcast is sticky, so registering delivers the current status at once, before any
		// change happens.
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener != null) {
			listener.onStatusChanged(BatteryStatus.fromIntent(intent));
		}
	}

	public void setListener(BatteryListener listener) {
		this.listener = listener;
	}
}
