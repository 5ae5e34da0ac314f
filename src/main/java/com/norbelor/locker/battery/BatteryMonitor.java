/*
 * Listens for battery changes through its own receiver and turns each status into charge
 * callbacks. start and stop register and unregister that receiver with the stored context.
 * queryStatus reads the current state once, without registering anything.
 */
package com.norbelor.locker.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norbelor.locker.battery.info.BatteryStatus;

public class BatteryMonitor {

	private final BatteryChangedReceiver receiver = new BatteryChangedReceiver();
	private final Context context;
	/**
	 * This field is package-private and read on every update, so setListener takes effect from the
	 * next broadcast. While it is null, updates are dropped.
	 */
	ChargeCallback listener;

	public BatteryMonitor(Context context) {
		this.context = context;
		receiver.setListener(new BatteryListener() {

			@Override
			public void onStatusChanged(BatteryStatus status) {
				if (listener != null) {
					// Each update first gets onCharging or onDischarging, then onStatusChanged
					// with the same status.
					if (status.isCharging()) {
						listener.onCharging();
					} else {
						listener.onDischarging();
					}
					listener.onStatusChanged(status);
				}
			}
		});
	}

	public void start() {
		// Calling start again before stop is ignored by the base receiver.
		receiver.register(context);
	}

	public void stop() {
		receiver.unregister();
	}

	public void setListener(ChargeCallback listener) {
		this.listener = listener;
	}

	public BatteryStatus queryStatus() {
		BatteryStatus batteryInfo = null;
		try {
			// the battery broadcast is sticky, so a null receiver returns the last status
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			Intent batteryStatus = context.getApplicationContext().registerReceiver(null, filter);
			batteryInfo = BatteryStatus.fromIntent(batteryStatus);
		} catch (Throwable e) {}
		// This stays null when registration or parsing throws.
		return batteryInfo;
	}
}
