/*
 * Estimates the remaining charge time from the battery percentage and plug type, assuming a fixed
 * full-charge duration. It splits the estimate into hours and minutes and formats them as
 * localized text.
 */
package com.norbelor.locker.util;

import android.content.Context;
import android.os.BatteryManager;

import com.norbelor.locker.StringIds;
import com.norbelor.locker.battery.info.BatteryStatus;

public class BatteryTime {

	// 1.5 hours to full
	private static final int TIME_LEFT_AC_CHARGE = 3600000 * 3 / 2;

	// 3 hours to full
	private static final int TIME_LEFT_USB_CHARGE = 3600000 * 3;

	/**
	 * Returns milliseconds, not minutes: the full-charge time scaled by the missing fraction. For
	 * AC at 50%, 5,400,000 − 2,700,000 = 2,700,000 ms. Any plug type other than AC, including 0,
	 * uses the USB time.
	 */
	private static int estimateMinutesLeft(int percent, int plugType) {
		if (plugType == BatteryManager.BATTERY_PLUGGED_AC) {
			return TIME_LEFT_AC_CHARGE - (TIME_LEFT_AC_CHARGE * percent / 100);
		} else {
			return TIME_LEFT_USB_CHARGE - (TIME_LEFT_USB_CHARGE * percent / 100);
		}
	}

	public static int getHours(BatteryStatus battery) {
		// Integer division by one hour drops the remainder, so 2,700,000 ms gives 0 hours.
		return estimateMinutesLeft(battery.getPercent(), battery.getPlugType()) / (3600 * 1000);
	}

	public static int getMinutes(BatteryStatus battery) {
		int percent = battery.getPercent();
		int minutesLeft = estimateMinutesLeft(battery.getPercent(), battery.getPlugType());
		// Takes what is left after whole hours and floors it to minutes. USB at 90% leaves
		// 1,080,000 ms, which is 18 minutes.
		int minutes = (minutesLeft - (minutesLeft / (3600 * 1000)) * (3600 * 1000)) / (60 * 1000);
		// Below 100%, a result under one minute is raised to 1. At 100% it stays 0.
		if (percent >= 100 || minutes >= 1) {
			return minutes;
		} else {
			return 1;
		}
	}

	public static String formatRemaining(Context context, BatteryStatus battery) {
		StringBuilder builder = new StringBuilder();
		int hours = getHours(battery);
		int minutes = getMinutes(battery);
		// Parts equal to zero are skipped, so a full battery yields an empty string.
		if (hours > 0) {
			builder.append(context.getString(StringIds.unit_simple_hour, hours));
		}
		if (minutes > 0) {
			builder.append(context.getString(StringIds.unit_simple_minute, minutes));
		}
		return builder.toString();
	}
}
