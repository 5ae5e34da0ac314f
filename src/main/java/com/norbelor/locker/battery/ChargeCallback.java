/*
 * Receives updates from BatteryMonitor: for each update, either onCharging or onDischarging, then
 * onStatusChanged.
 */
package com.norbelor.locker.battery;

import com.norbelor.locker.battery.info.BatteryStatus;

public interface ChargeCallback {
	void onCharging();
	void onDischarging();
	void onStatusChanged(BatteryStatus status);
}
