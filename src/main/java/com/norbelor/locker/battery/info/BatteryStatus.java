/*
 * Captures one battery broadcast as four integers and derives the charging state, percentage, a
 * charge tier and the plug type from them.
 */
package com.norbelor.locker.battery.info;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * This class stores the charge state: level, scale, plug type and status
 */
public class BatteryStatus {
	private int level;
	private int scale;
	private int plugged;
	private int status;
	
	private BatteryStatus() {}
	
	public static BatteryStatus fromIntent(Intent batteryIntent) {
		BatteryStatus batteryInfo = new BatteryStatus();
		// Missing extras default to 0, so a bare intent gives a status that reads 0 percent and
		// not charging.
		batteryInfo.level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		batteryInfo.scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
		batteryInfo.plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		batteryInfo.status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		return batteryInfo;
	}
	
	public boolean isCharging() {
		// An AC, USB or wireless plug counts as charging even when the status is not charging, for
		// example a full battery still on the cable.
		return status == BatteryManager.BATTERY_STATUS_CHARGING
				|| plugged == BatteryManager.BATTERY_PLUGGED_AC
				|| plugged == BatteryManager.BATTERY_PLUGGED_USB
				|| plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
	}

	public int getPercent() {
		// Integer division truncates: level 45 on scale 50 gives 90. A scale of 0 gives 0 instead
		// of dividing by zero.
		return scale == 0 ? 0 : level * 100 / scale;
	}

	public int getChargeLevel() {
		// The tier is 0 when not charging. While charging it is 3 up to 80%, 2 from 81 to 99%, and
		// 1 at 100% or more, so 85% gives 2.
		int chargeLevel = 0;
		if (isCharging()) {
			int percent = getPercent();
			if (percent <= 80) {
				chargeLevel = 3;
			} else if (percent < 100) {
				chargeLevel = 2;
			} else {
				chargeLevel = 1;
			}
		}
		return chargeLevel;
	}

	public int getPlugType() {
		return plugged;
	}
}
