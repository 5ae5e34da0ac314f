/*
 * Tries ad sources one after another until one loads and reports one result, acting itself as an
 * AdSource that delegates creative fields and view registration to the source that won.
 * loadAdWithCallback fills sourceQueue with a weighted shuffle for RATIO or one fixed key;
 * nextSource turns keys into source objects and skips disabled or unknown ones. Each source calls
 * back onAdLoaded, or onAdFailed, which moves on to the next key. On success finishLoad may
 * download bitmaps on a worker thread, caching them under cacheDir, and posts the outcome to the
 * main thread. destroy marks the request released, which empties the queue and frees the bitmaps.
 */
package com.dorsario.privacyace.support.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.OnlineConfig;
import com.dorsario.privacyace.component.apps.PackageChecker;
import com.dorsario.privacyace.component.particle.EventTracker;
import com.dorsario.privacyace.ui.PaintHolder;
import com.dorsario.privacyace.util.BitmapHelper;
import com.dorsario.privacyace.util.FileNameUtils;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Orchestrates ad loading across the available ad sources.
 * The rotation order is derived from the per-placement weight config
 * (see {@link #buildQueue}): each source in the queue is tried in turn
 * until one succeeds. When image/icon bitmaps are required they are
 * downloaded in a background thread and the rounded image mask is applied.
 */
public class AdRequest implements AdSource, AdLoadListener {
	/**
	 * Shared across requests; seeded with the current time, used for weighted picks and passed to
	 * FacebookAd.reportLoadTime.
	 */
	static Random random = new Random(System.currentTimeMillis());
	private String placement;
	private EventTracker statsReporter;
	AdLoadListener listener;
	boolean imageRequired = false;
	boolean iconRequired = false;
	private boolean facebookEnabled = true;
	private boolean googleEnabled = false;
	/**
	 * Keys are consumed from the front by nextSource and cleared on success or after release.
	 */
	private List<String> sourceQueue = new ArrayList<String>(); /* temp source queue */
	private boolean released = false;
	AdSource currentSource;
	Bitmap imageBitmap, iconBitmap;
	Context context;
	/**
	 * Run once on the download worker after the bitmaps are fetched, then nulled so it cannot run
	 * twice.
	 */
	Runnable callback;
	private Runnable onDone;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	private String cacheDir;

	/**
	 * Sets the bitmap cache directory and which bitmaps have to be
	 * downloaded before the load is reported.
	 */
	public void configure(String cacheDir, boolean iconRequired, boolean imageRequired) {
		this.cacheDir = cacheDir;
		this.iconRequired = iconRequired;
		this.imageRequired = imageRequired;
	}

	public AdRequest(Context context, String placement, EventTracker statsReporter) {
		this.context = context.getApplicationContext();
		this.placement = placement;
		this.statsReporter = statsReporter;
	}

	public void setFacebookEnabled(boolean enabled) {
		facebookEnabled = enabled;
	}

	public void setGoogleEnabled(boolean enabled) {
		googleEnabled = enabled;
	}

	/**
	 * Uses fallback true, so a placement without weights still tries "fb" then "an".
	 */
	public void loadAd(final AdMode mode) {
		loadAdWithCallback(mode, true, null);
	}

	public void loadAdWithCallback(final AdMode mode, boolean fallback, final Runnable callback) {
		this.callback = callback;
		if (mode == AdMode.RATIO) {
			// Weights come from the online ad config for this placement.
			buildQueue(OnlineConfig.getInstance(context).getAdConfig(context).getPercentMap(placement), fallback);
		} else if (mode == AdMode.FB_ONLY) {
			sourceQueue.add("fb");
		} else if (mode == AdMode.AFF_ONLY) {
			sourceQueue.add("an");
		} else if (mode == AdMode.GG_ONLY) {
			sourceQueue.add("gg");
		}

		// If no key yields a usable source, useSource reports "no ad loaded" through onAdFailed.
		useSource(nextSource());
	}

	private void useSource(AdSource source) {
		currentSource = source;
		if (source != null) {
			source.setListener(this);
			source.load();
		} else {
			onAdFailed(this, "no ad loaded");
		}
	}

	private void buildQueue(Map<String, Integer> weights, boolean fallback) { /* rotation strategy */
		// With no weights and fallback set, the order is fixed as fb then an; with fallback off
		// the queue stays empty and the load fails.
		if ((weights == null || weights.size() == 0) && fallback) {
			sourceQueue.add("fb");
			sourceQueue.add("an");
		} else if (weights != null) {
			Map<String, Integer> tmp = new HashMap<String, Integer>(weights);

			List<String> zerokeys = new ArrayList<String>(); /* the disabled sources are put at the end */
			for (Map.Entry<String, Integer> entry : tmp.entrySet()) {
				if (entry.getValue() == 0) {
					zerokeys.add(entry.getKey());
				}
			}

			if (zerokeys.size() > 0) {
				for (String k : zerokeys) {
					tmp.remove(k);
				}
			}

			// Weighted draw without replacement in map iteration order: with fb=60, an=30, gg=10
			// iterated in that order, max is 100 and rnd 0..59 picks fb, 60..89 an, 90..99 gg. The
			// pick is removed and the draw repeats over the rest, so heavier sources tend to come
			// first.
			while (tmp.size() > 0) { /* pick a source at random by its weight, and put it into the queue */
				Set<Map.Entry<String, Integer>> set = tmp.entrySet();

				int max = 0;
				for (Map.Entry<String, Integer> entry : set) {
					max += entry.getValue();
				}

				String use = null;
				if (max > 0) {
					int rnd = random.nextInt(max);
					int acc = 0;
					for (Map.Entry<String, Integer> entry : set) {
						acc += entry.getValue();
						if (acc > rnd) {
							use = entry.getKey();
							break;
						}
					}
				}

				// If the sum is not positive, no draw is made and the first remaining key is
				// taken, so each pass removes one key and the loop ends.
				if (TextUtils.isEmpty(use)) {
					use = tmp.keySet().iterator().next();
				}

				if (!TextUtils.isEmpty(use)) {
					this.sourceQueue.add(use);
					tmp.remove(use);
				}
			}

			// Zero-weight sources are kept as a last resort after all weighted ones.
			this.sourceQueue.addAll(zerokeys);
		}
	}

	private AdSource nextSource() {
		AdSource source = null;
		// After destroy the queue is emptied and null is returned, so the failure path ends here.
		if (released) {
			sourceQueue.clear();
		} else if (sourceQueue.size() > 0) {
			String sourceType = sourceQueue.remove(0);
			// Keys match case-insensitively; "fb" also needs Facebook enabled and installed, "gg"
			// needs googleEnabled, "an" and "so" pick the default and spads endpoints.
			if (sourceType.toLowerCase().equals("fb") && facebookEnabled && PackageChecker.isFacebookInstalled(context)) {
				source = new FacebookAd(context, placement, statsReporter);
			} else if (sourceType.toLowerCase().equals("gg") && googleEnabled) {
				source = new AdmobAd(context, placement, statsReporter);
			} else if (sourceType.toLowerCase().equals("an")) {
				source = new AdLoader2(context, false, placement, statsReporter);
			} else if (sourceType.toLowerCase().equals("so")) {
				source = new AdLoader2(context, true, placement, statsReporter);
			}

			// Unknown keys and disabled types fall through to the next key; the recursion depth is
			// bounded by the queue length.
			if (source == null || !source.isLoaded()) {
				source = nextSource();
			}
		}

		return source;
	}

	@Override
	public String getBody() {
		// Before any source exists these return "", though a source may itself return null.
		return currentSource != null ? currentSource.getBody() : "";
	}

	@Override
	public String getCallToAction() {
		return currentSource != null ? currentSource.getCallToAction() : "";
	}

	@Override
	public String getHeadline() {
		return currentSource != null ? currentSource.getHeadline() : "";
	}

	@Override
	public String getIconUrl() {
		return currentSource != null ? currentSource.getIconUrl() : "";
	}

	@Override
	public String getImageUrl() {
		return currentSource != null ? currentSource.getImageUrl() : "";
	}

	@Override
	public void registerView(View root, List<View> clickable) {
		if (currentSource != null) {
			currentSource.registerView(root, clickable);
		}
	}

	@Override
	public void setListener(AdLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void destroy() {
		// Repeated calls do nothing after the first.
		if (!released) {
			released = true;
			if (currentSource != null) {
				currentSource.destroy();
			}

			recycleBitmaps();
		}
	}

	@Override
	public void onAdLoaded(AdSource ad) {
		// Facebook load time is measured from the source's shownTime up to this callback.
		if (ad instanceof FacebookAd) {
			FacebookAd fbAd = (FacebookAd) ad;
			fbAd.reportLoadTime(context, true, System.currentTimeMillis() - fbAd.shownTime, random);
		}

		// Clears the remaining keys so no other source is tried after a success.
		sourceQueue.clear();
		finishLoad();
	}

	@Override
	public void onAdFailed(AdSource ad, String err) {
		// The listener hears of failure only when the queue is exhausted, and then with the last
		// source's message.
		AdSource next = nextSource(); /* keep trying the next source in the queue */
		if (next != null) {
			useSource(next);
		} else if (listener != null) {
			listener.onAdFailed(this, err);
		}
	}

	@Override
	public void onAdClicked(AdSource ad) {
		if (listener != null) {
			listener.onAdClicked(this);
		}

		if (onDone != null) {
			onDone.run();
		}
	}

	public boolean isAdMobLoaded() {
		return currentSource instanceof AdmobAd;
	}

	public AdSource getCurrentSource() {
		return currentSource;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public Bitmap getImageBitmap() {
		return imageBitmap;
	}

	void finishLoad() {
		// Reports at once when no bitmap is required or the source is not refreshable, since the
		// condition is (!icon && !image) || !refreshable.
		if (!iconRequired && !imageRequired || !currentSource.isRefreshable()) {
			if (listener != null) {
				listener.onAdLoaded(this);
			}
		} else if (iconRequired && !BitmapHelper.isUsable(this.iconBitmap)
				|| imageRequired && !BitmapHelper.isUsable(this.imageBitmap)) {

			// Downloads only when a required bitmap is missing or unusable; if both are already
			// usable the last branch reports success directly.
			new Thread() {
				@Override
				public void run() {
					long start = System.currentTimeMillis();
					// Counts bitmaps that had to be fetched from the network rather than the
					// cache.
					AtomicInteger dlcount = new AtomicInteger(0);
					if (iconRequired) {
						iconBitmap = downloadBitmap(getImageUrl(), dlcount);
					}

					if (imageRequired) {
						imageBitmap = downloadBitmap(getIconUrl(), dlcount);
						if (imageBitmap != null) {
							applyRoundMask();
						}
					}

					// Load time is reported only when both bitmaps came from the network, i.e. the
					// count is 2.
					if (currentSource instanceof FacebookAd && dlcount.get() == 2) {
						FacebookAd fbAd = (FacebookAd) currentSource;
						fbAd.reportLoadTime(context, false, System.currentTimeMillis() - start, random);
					}

					// Runs on the worker thread, before the result is posted.
					if (callback != null) {
						callback.run();
						callback = null;
					}

					// The outcome is decided on the main thread by checking the required bitmaps
					// again.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								if ((iconRequired && !BitmapHelper.isUsable(iconBitmap))
										|| (imageRequired && !BitmapHelper.isUsable(imageBitmap))) {
									listener.onAdFailed(AdRequest.this, "bitmap download or decode error");
								} else {
									listener.onAdLoaded(AdRequest.this);
								}
							}
						}
					});
				}
			}.start();
		} else if (listener != null) {
			listener.onAdLoaded(this);
		}
	}

	/**
	 * Copies the image onto an ARGB_8888 bitmap, then draws the mask scaled to full size with
	 * DST_IN so image pixels stay only where the mask is opaque; the copy replaces imageBitmap and
	 * the original is recycled.
	 */
	final void applyRoundMask() {
		Bitmap origin = this.imageBitmap;
		Bitmap dest = BitmapHelper.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		Paint localPaint = PaintHolder.sharedPaint;
		localPaint.setAntiAlias(true);
		localPaint.setFilterBitmap(true);
		canvas.drawBitmap(origin, 0, 0, localPaint);

		Bitmap mask = ((BitmapDrawable) App.getInstance().getResources().getDrawable(R.drawable.h6)).getBitmap();
		localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
				new Rect(0, 0, dest.getWidth(), dest.getHeight()), localPaint);
		// The paint is shared through PaintHolder, so the xfermode and flags must not leak to
		// other users.
		localPaint.reset();

		this.imageBitmap = dest;
		BitmapHelper.recycleBitmap(origin);
	}

	private Bitmap downloadBitmap(String url, AtomicInteger dlcount) {
		Bitmap retval = null;
		// The cache file name is derived from the URL, so a URL downloaded before is decoded from
		// disk without network use.
		File bitmapFile = new File(cacheDir, FileNameUtils.toFileName(url));
		if (!bitmapFile.exists()) {
			dlcount.addAndGet(1); /* counts bitmaps that were not cached yet */
			HttpClientUtil httpClient = new HttpClientUtil(context);
			httpClient.downloadFile(url, null, bitmapFile);
			// A failed download is detected only by the missing file, and null is returned.
			if (!bitmapFile.exists()) {
				return retval;
			}
		}

		retval = BitmapHelper.decodeBitmapFile(bitmapFile.getAbsolutePath(), false);
		return retval;
	}

	/**
	 * No-op: loading is driven by loadAdWithCallback, not by this AdSource method.
	 */
	@Override
	public void load() {

	}

	@Override
	public boolean isLoaded() {
		return true;
	}

	@Override
	public boolean isRefreshable() {
		return false;
	}

	@Override
	public boolean isExpired() {
		// With no source the request counts as expired, so AdPool.obtain destroys it instead of
		// reusing it.
		return currentSource == null ? true : currentSource.isExpired();
	}

	/**
	 * Nulling after recycling makes the isUsable checks in finishLoad fail, so the next finishLoad
	 * with required bitmaps downloads or decodes them again.
	 */
	public void recycleBitmaps() {
		BitmapHelper.recycleBitmap(imageBitmap);
		BitmapHelper.recycleBitmap(iconBitmap);
		imageBitmap = null;
		iconBitmap = null;
	}

}
