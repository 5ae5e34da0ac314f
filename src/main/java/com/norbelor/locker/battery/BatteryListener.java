/*
 * A single callback that receives each parsed battery broadcast from the battery-changed receiver.
 */
package com.norbelor.locker.battery;

import com.norbelor.locker.battery.info.BatteryStatus;

public interface BatteryListener {

	void onStatusChanged(BatteryStatus status);
}
