package com.dorsario.privacyace.support.ads;

import android.content.Context;
import android.os.Handler;

import com.dorsario.privacyace.component.particle.EventTracker;

import java.util.LinkedList;

/**
 * Manages a pool of {@link AdRequest} objects so that ads can be prefetched and
 * reused across components. Requests are obtained via {@link #obtain} and returned
 * with {@link #recycle} when the caller is done with them.
 */
public class AdPool {
	/**
	 * Static, so every AdPool instance draws from the same list, whatever its placement. Guarded
	 * by locking on the list.
	 */
	static LinkedList<AdRequest> pool = new LinkedList<AdRequest>();
	private Context context;
	private Handler handler;
	private AdRequestBuilder config;
	private boolean checkExpiry = true;
	/**
	 * At most one prefetch runs at a time.
	 */
	AdRequest prefetched = null;

	public AdPool(Context cx, String placement, Handler handler, EventTracker statsReporter, AdMode mode) {
		context = cx;
		this.handler = handler;
		config = new AdRequestBuilder(placement, statsReporter, mode);
	}

	public void setCacheDir(String cacheDir) {
		configure(cacheDir, true, true);
	}

	public void configure(String cacheDir, boolean iconRequired, boolean imageRequired) {
		config.cacheDir = cacheDir;
		config.iconRequired = iconRequired;
		config.imageRequired = imageRequired;
	}

	public void setGoogleEnabled(boolean enabled) {
		config.googleEnabled = enabled;
	}

	/** place the request back into the pool for future reuse */
	public void recycle(AdRequest request) {
		synchronized (pool) {
			pool.add(request);
		}
	}

	/** obtain an ad request from the pool, falling back to a fresh one if empty */
	public AdRequest obtain(final AdLoadListener listener) {
		AdRequest request = null;
		synchronized (pool) {
			while (pool.size() > 0) {
				request = pool.pop();
				// Expired requests are destroyed and dropped; popping continues until a live one
				// is found or the pool is empty.
				if (checkExpiry && request.isExpired()) {
					request.destroy();
					request = null;
				}

				if (request != null) {
					break;
				}
			}
		}

		if (request != null) {
			request.setListener(listener);
			final AdRequest p = request;
			// A pooled request is already loaded. finishLoad re-fetches its freed bitmaps and
			// reports to the new listener, then the pool is refilled.
			handler.post(new Runnable() {
				@Override
				public void run() {
					p.finishLoad();
					prefetch();
				}
			});
		} else {
			request = config.createAd(context);
			// Wraps the caller's listener so the pool refills after either outcome; clicks do not
			// trigger a prefetch.
			request.setListener(new AdLoadListener() {
				@Override
				public void onAdLoaded(AdSource ad) {
					if (listener != null) {
						listener.onAdLoaded(ad);
					}

					prefetch();
				}

				@Override
				public void onAdFailed(AdSource ad, String err) {
					if (listener != null) {
						listener.onAdFailed(ad, err);
					}

					prefetch();
				}

				@Override
				public void onAdClicked(AdSource ad) {
					if (listener != null) {
						listener.onAdClicked(ad);
					}
				}
			});

			config.loadAd(request);
		}

		return request;
	}

	void prefetch() {
		// Stops once two requests are pooled.
		if (prefetched == null && pool.size() < 2) { /* prefetch only while fewer than two requests are pooled */
			prefetched = config.createAd(context);
			prefetched.setListener(new AdLoadListener() {
				@Override
				public void onAdLoaded(AdSource ad) {
					// Bitmaps are freed while pooled and decoded again when the request is
					// obtained.
					prefetched.recycleBitmaps();
					synchronized (pool) {
						pool.add(prefetched);
					}

					prefetched = null;
					// Chains prefetches until two requests are pooled.
					prefetch();
				}

				@Override
				public void onAdFailed(AdSource ad, String err) {
					// A failure ends the chain until the next obtain outcome.
					prefetched = null;
				}

				@Override
				public void onAdClicked(AdSource ad) {

				}
			});

			config.loadAd(prefetched);
		}
	}

}
