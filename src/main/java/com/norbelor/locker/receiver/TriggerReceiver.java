/*
 * Reacts to power-connected and screen-off broadcasts by showing a locker screen, either as an
 * overlay view or as an activity. Which variant appears depends on the live battery state and
 * three flags read from the settings object. A static timestamp suppresses triggers that come in
 * less than two seconds after the last handled one. All flags read false until setSettings is
 * called, so a receiver without settings shows nothing.
 */
package com.norbelor.locker.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.norbelor.locker.LockerActivity;
import com.norbelor.locker.LockerStatus;
import com.norbelor.locker.view.LockerView;
import com.norbelor.locker.base.BaseBroadcastReceiver;
import com.norbelor.locker.battery.BatteryMonitor;
import com.norbelor.locker.battery.info.BatteryStatus;
import com.norbelor.locker.util.DisplayUtil;
import com.norbelor.locker.util.MemoryInfo;

public class TriggerReceiver extends BaseBroadcastReceiver {
	private static long lastTriggerTime = 0;

	LockerStatus settings;

	@Override
	protected IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("TriggerReceiver", "TriggerReceiver onReceive: " + intent.getAction());
		// lastTriggerTime is static, so every instance shares the two-second window. The window
		// runs from the last call that got past the check, whether or not anything was shown.
		long currentTime = System.currentTimeMillis();
		// ignore triggers arriving within two seconds of the last handled one
		if (currentTime - lastTriggerTime < 2 * 1000) {
			return;
		}
		// The branch is chosen from the sticky battery state at this moment, not from the intent's
		// action. A power-connected event and a screen-off event are handled the same way.
		BatteryStatus battery = new BatteryMonitor(context).queryStatus();
		if (battery.isCharging() && isChargeLockEnabled()) {
			// The overlay is used only when the overlay check passes and isNotifyEnabled holds;
			// otherwise the activity is started. LockerView.showing prevents a second overlay from
			// being created while one is visible.
			if (DisplayUtil.isOverlayAllowed(context) && isNotifyEnabled()) {
				if (!LockerView.showing) {
					LockerView view = new LockerView(context);
					view.prepare();
					// Memory and storage fractions are scaled to whole percents, and the int cast
					// truncates, so 0.756 becomes 75.
					view.show(true
							, (int) (MemoryInfo.getMemoryUsage(context) * 100)
							, (int) (MemoryInfo.getStorageUsage(context) * 100)
							, battery.getPercent());
					view.recycle();
				}
			} else {
				LockerActivity.show(context, true
						, (int) (MemoryInfo.getMemoryUsage(context) * 100)
						, (int) (MemoryInfo.getStorageUsage(context) * 100)
						, battery.getPercent());
			}
		} else if (!battery.isCharging() && isUnplugLockEnabled()) {
			// This branch runs only when the device is not charging and isUnplugLockEnabled holds.
			// It makes the same overlay-or-activity choice, passing false as the first argument.
			if (DisplayUtil.isOverlayAllowed(context) && isNotifyEnabled()) {
				if (!LockerView.showing) {
					LockerView view = new LockerView(context);
					view.prepare();
					view.show(false
							, (int) (MemoryInfo.getMemoryUsage(context) * 100)
							, (int) (MemoryInfo.getStorageUsage(context) * 100)
							, battery.getPercent());
					view.recycle();
				}
			} else {
				LockerActivity.show(context, false
						, (int) (MemoryInfo.getMemoryUsage(context) * 100)
						, (int) (MemoryInfo.getStorageUsage(context) * 100)
						, battery.getPercent());
			}
		}
		lastTriggerTime = currentTime;
	}

	public LockerStatus getSettings() {
		return settings;
	}

	public void setSettings(LockerStatus settings) {
		this.settings = settings;
	}

	/**
	 * Each of these three checks returns false while no settings object is set.
	 */
	public boolean isNotifyEnabled() {
		return settings != null ? settings.isUnlocked() : false;
	}

	public boolean isChargeLockEnabled() {
		return settings != null ? settings.isActive() : false;
	}

	public boolean isUnplugLockEnabled() {
		return settings != null ? settings.isShowing() : false;
	}
}
