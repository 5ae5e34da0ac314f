/*
 * Process-wide singleton that keeps an AdPreloadPool for the "global" placement filled and
 * re-checks it with delayed handler messages of what 1. obtainAd hands out a pooled ad and moves
 * the next check to one expire period plus the check delay ahead. checkPreload refills an empty
 * pool inside the configured hours, or else waits until the held ad is due to expire.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.os.Handler;
import android.text.format.Time;

import com.dormetix.app.HolaLog;
import com.dormetix.ad.loader.AdEventListener;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.loader.HolaNativeAd;

/**
 * Global ad preloader; keeps the "global" AdPreloadPool filled and
 * periodically checks it for expired ads.
 */
public class GlobalAdPreloader {

	private static GlobalAdPreloader instance = null;

	private AdPreloadPool pool;
	private Context context;
	private Handler handler;

	private GlobalAdPreloader(Context context) {
		this.handler = new ConfigHandler(this);
		// Everything below runs only if this holds at construction; otherwise pool and context
		// stay null and every public method does nothing.
		if (AdSettings.isFbEnabled()) {
			this.context = context.getApplicationContext();
			this.pool = new AdPreloadPool(context, "global");
			// Preload on and global lookups off for this pool, both per-ad preload flags on,
			// expired ads dropped.
			this.pool.setFlags(true, false);
			this.pool.setEnabledBoth(true);
			this.pool.setRecycleExpired(true);
			schedulePreload();
		}
	}

	public static GlobalAdPreloader getInstance(Context context) {
		if (instance == null) {
			synchronized (GlobalAdPreloader.class) {
				instance = new GlobalAdPreloader(context);
			}
		}
		return instance;
	}

	private long getPreloadInterval(Context context) {
		return AdSettings.getAdExpireTime("fb");
	}

	public synchronized HolaNativeAd obtainAd(Context context, String placementId, AdEventListener listener) {
		HolaNativeAd ad = null;
		if (AdSettings.isFbEnabled() && pool != null) {
			ad = pool.obtain(listener);
			if (ad == null) {
				schedulePreload();
			} else {
				scheduleCheck(getPreloadInterval(context) + AdSettings.getCheckDelay());
			}
		}
		return ad;
	}

	/*
	 * 加载
	 */
	public void schedulePreload() {
		if (pool != null) {
			if (pool.preloadNow()) {
				scheduleCheck(getPreloadInterval(context) + AdSettings.getCheckDelay());
			}
		}
	}

	/*
	 * 检查广告生命周期
	 */
	public void checkPreload() {
		if (pool != null) {
			HolaNativeAd ad = pool.peek(false);
			if (ad == null) {
				// An empty pool is refilled only in scheduled hours; outside them the check is
				// retried one expire period later.
				if (isInPreloadWindow()) {
					HolaLog.log("Hola.ad.GlobalAdPreloadFactory", "check ad periodly preload ad");
					schedulePreload();
				} else {
					HolaLog.log("Hola.ad.GlobalAdPreloadFactory", "check wifi or schedule failed");
					scheduleCheck(getPreloadInterval(context));
				}
			} else {
				long loadTime = ad.getTimestamp();
				long inv = getPreloadInterval(context);
				// Time left before the held ad expires; e.g. a 3600000 ms expire time and an ad
				// loaded 1000000 ms ago gives a check in 2600000 ms, and scheduleCheck drops a
				// negative result.
				long remain = inv - (System.currentTimeMillis() - loadTime);
				scheduleCheck(remain);
			}
		}
	}

	private void scheduleCheck(long delay) {
		if (delay >= 0 && pool != null) {
			HolaLog.log("Hola.ad.GlobalAdPreloadFactory", "check in " + delay);
			// Removing queued messages first keeps at most one check pending, so each reschedule
			// replaces the previous one.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, delay);
		}
	}

	private boolean isInPreloadWindow() {
		Time time = new Time();
		time.setToNow();
		// Local hour of day, 0 to 23, checked against the online preload schedule.
		int hour = time.hour;
		return OnlineConfig.getPlacementConfig(context).isScheduled(context, hour);
	}
}
