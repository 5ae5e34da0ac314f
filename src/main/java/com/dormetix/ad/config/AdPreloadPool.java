/*
 * Keeps a per-placement pool of already loaded native ads so a caller can get one at once instead
 * of waiting for a load. Ads enter the pool through recycle. obtain and peek take from the head
 * and drop expired ads when recycleExpired is set. obtainOrCreate falls back to the shared
 * GlobalAdPreloader and then to a fresh load. preloadNow starts at most one background load at a
 * time, tracked in pendingAd, and only while the pool holds fewer than poolSize ads. obtain, peek
 * and preloadNow yield nothing while HolaAdHelper.isBlocked is true.
 */
package com.dormetix.ad.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.app.HolaLog;
import com.dormetix.ad.loader.AdEventListener;
import com.dormetix.ad.loader.HolaNativeAd;

import java.util.LinkedList;

public class AdPreloadPool {

	/**
	 * Lets obtainOrCreate also draw from GlobalAdPreloader; the constructor seeds it from the
	 * online placement config with a default of false.
	 */
	private boolean useGlobal = false;
	// 是否启用预加载
	private int poolSize = 1;
	private boolean recycleExpired = true;
	private boolean loading = false;
	private boolean frozen = false;

	PlacementLoader placement;
	HolaNativeAd pendingAd = null;
	/**
	 * FIFO of ready ads, and also the lock for every access to it; preloadNow also holds the
	 * instance monitor while it runs.
	 */
	LinkedList<HolaNativeAd> pool = new LinkedList<HolaNativeAd>();
	private Context appContext;
	private Handler mainHandler;

	/**
	 * @param placementId
	 *            广告ID
	 */
	public AdPreloadPool(Context context, String placementId) {
		// Holding the application context rather than the caller's avoids tying the pool to an
		// activity's lifetime.
		this.appContext = context.getApplicationContext();
		// Main-looper handler, so PostFetchTask runs on the UI thread whichever thread called
		// obtain.
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.placement = new PlacementLoader(placementId);
		this.useGlobal = OnlineConfig.getPlacementConfig(context).isGlobalCacheEnabled(placementId, false);
	}

	public void setFlags(boolean enablePreload, boolean enableGlobal) {
		// Zero makes preloadNow's size check always fail; passing true later does not restore the
		// size.
		if (!enablePreload) {
			poolSize = 0;
		}

		// The config is consulted only when useGlobal is false and true is requested, with true as
		// its default; nothing here turns useGlobal back off.
		if (!useGlobal && enableGlobal != useGlobal) {
			useGlobal = OnlineConfig.getPlacementConfig(appContext).isGlobalCacheEnabled(placement.placementId,
					enableGlobal);
		}
	}

	/**
	 * Enable expired checking functionality, it will check if the ad in pool is
	 * expired
	 * 
	 * @param enabled
	 */
	public void setRecycleExpired(boolean enabled) {
		this.recycleExpired = enabled;
	}

	public void setEnabledBoth(boolean enabled) {
		setFlags2(enabled, enabled);
	}

	/**
	 * Sets the preload flags passed to every ad created by this pool.
	 */
	public void setFlags2(boolean preferPreload, boolean allowPreload) {
		placement.preferCache = preferPreload;
		placement.allowCache = allowPreload;
	}

	/**
	 * 回收广告
	 * 
	 * @param ad
	 */
	public void recycle(HolaNativeAd ad) {
		// Bitmaps, listener and destroy callback are cleared before pooling, so the pooled ad
		// keeps no link to its previous consumer; a null ad is ignored.
		synchronized (pool) {
			if (ad != null) {
				HolaLog.log("Hola.ad.Factory", "recycle bitmap and add Preloaded Ads to factory:" + placement.placementId);
				ad.recycleBitmaps();
				ad.setListener((AdEventListener) null);
				ad.setDestroyCallback(null);
				pool.add(ad);
			}
		}
	}

	public HolaNativeAd obtain(AdEventListener listener) {
		HolaNativeAd nextNd = null;
		if (isBlocked()) {
			nextNd = null;
		} else {
			synchronized (pool) {
				// Pops until a usable ad appears or the pool is empty; e.g. pool [expired, fresh]
				// destroys the first and returns the second.
				while (pool.size() > 0 && nextNd == null) {
					nextNd = pool.pop();
					if (recycleExpired && nextNd.isAdInvalid()) {
						nextNd.destroy();
						nextNd = null;
					}
				}
			}

			if (nextNd != null) {
				HolaLog.log("Hola.ad.Factory", "return preload ad!:" + placement.placementId);
				nextNd.setListener(listener);
				// Follow-up work for the handed-out ad goes to the main thread instead of running
				// on the caller's thread.
				mainHandler.post(new PostFetchTask(this, nextNd));
			}
		}
		return nextNd;
	}

	/**
	 * Like obtain, but reads the head with get(0) and keeps it pooled unless consume is true;
	 * expired heads are still removed and destroyed.
	 */
	public HolaNativeAd peek(boolean consume) {
		HolaNativeAd nextNd = null;
		if (isBlocked()) {
			nextNd = null;
		} else {
			synchronized (pool) {
				while (pool.size() > 0 && nextNd == null) {
					nextNd = pool.get(0);
					if (recycleExpired && nextNd.isAdInvalid()) {
						pool.remove(nextNd);
						nextNd.destroy();
						nextNd = null;
					}
				}
				if (consume && nextNd != null) {
					pool.remove(nextNd);
				}
			}
		}
		return nextNd;
	}

	/**
	 * Obtains an ad from the preload pool or the global cache. If both are
	 * empty, it creates a new ad, starts loading it and returns it.
	 * 
	 * @param listener
	 * @return The HolaNativeAd instance
	 */
	public HolaNativeAd obtainOrCreate(AdEventListener listener) {
		HolaNativeAd nextNd = obtain(listener);
		// Records whether the local pool supplied the ad, because only an ad from another source
		// triggers a refill below.
		boolean preload = nextNd != null;

		HolaNativeAd loader = null;

		if (nextNd == null && useGlobal) {
			// Created up front whenever global use is on; if the global cache returns an ad this
			// one goes unused, otherwise it is reused below instead of creating a second.
			loader = placement.createAd(appContext);
			if (useGlobal && OnlineConfig.getPlacementConfig(appContext).isFbCacheEnabled(appContext)) {
				nextNd = GlobalAdPreloader.getInstance(appContext).obtainAd(appContext, placement.placementId, listener);
				
				if (nextNd != null) {
					HolaLog.log("Hola.ad.Factory", "return global fb ad factory cache:" + placement.placementId);
				}
			}
		}

		if (nextNd == null) {
			HolaLog.log("Hola.ad.Factory", "preload ad is empty! we new one and return!:" + placement.placementId);
			if (loader == null) {
				loader = placement.createAd(appContext);
			}
			// The returned ad has not loaded yet; its events go to a RealtimeFetchListener that
			// wraps this pool and the caller's listener.
			loader.setListener(new RealtimeFetchListener(this, listener));
			placement.startLoad(loader);
			nextNd = loader;
		} else {
			if (!preload) {
				// After a global-cache hit the local pool is topped up; preloadNow itself declines
				// while a load is pending or the pool is full.
				preloadNow();
			}
		}
		return nextNd;
	}

	/**
	 * Starts loading one ad for the pool when no ad is pending and the pool is
	 * below its size.
	 */
	public synchronized boolean preloadNow() {
		boolean preposition = false;
		// Result ignored: the call only removes expired ads from the head until a valid one is
		// found, before the size check below.
		peek(false);// do expired check

		// One load at a time: while pendingAd is non-null nothing new starts, e.g. with poolSize 1
		// and an empty pool, the first call loads and a second returns false.
		if (!isBlocked() && pendingAd == null && pool.size() < poolSize) {
			HolaLog.log("Hola.ad.Factory", "preload ad now!:" + placement.placementId);
			pendingAd = placement.createAd(appContext);
			pendingAd.setListener(new PreloadFetchListener(this));
			placement.startLoad(pendingAd);
			preposition = true;
		}
		return preposition;
	}

	private boolean isBlocked() {
		return HolaAdHelper.isBlocked();
	}
}
