/*
 * Wraps a wallpaper image bundled as a drawable resource, with an id prefixed "default-". Overview
 * and preview bitmaps are decoded from the resource and kept in BitmapCache under a key built from
 * the display name. If the first decode throws, it is retried with a larger factor.
 */
package com.dorsario.privacyace.component.wallpaper.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorsario.privacyace.util.BitmapCache;
import com.dorsario.privacyace.util.BitmapHelper;
import com.justlock.applock.security.privacy.fingerprint.free.R;

/**
 * 默认壁纸（程序自带的壁纸）
 */
public class DefaultWallpaper extends LocalWallpaperModel {

	private int resourceId;

	public DefaultWallpaper(Context context) {
		// This id is the one loadCurrentWallpaperId falls back to when no wallpaper is saved, and
		// the only one matches accepts.
		this(context, "lockview_bg", R.drawable.hi);
	}

	/**
	 * @param wallpaperId 壁纸ID（不含前缀）
	 * @param resourceId  壁纸图片资源ID
	 */
	public DefaultWallpaper(Context context, String wallpaperId, int resourceId) {
		super(context, defaultIdFor(wallpaperId));
		this.resourceId = resourceId;
	}

	public static String defaultIdFor(String wallpaperId) {
		return "default-" + wallpaperId;
	}

	@Override
	public Bitmap decodeOverview() {
		// The key uses getName, which is the localized string, so the key follows the current
		// language.
		String cacheKey = "wallpaper_overview_" + getName();
		Bitmap b = BitmapCache.get(context, cacheKey);
		if (b == null) {
			try {
				// The decode with factor 2 is tried first and factor 4 only if it throws. If both
				// throw, null is returned at once and nothing is cached.
				b = BitmapHelper.decodeResourceBitmap(context.getResources(), resourceId, 2, false);
			} catch (Throwable e) {
				try {
					b = BitmapHelper.decodeResourceBitmap(context.getResources(), resourceId, 4, false);
				} catch (Throwable retryError) {
					b = null;
					System.gc();
					return b;
				}
			}

			try {
				// Only a bitmap that passes isUsable is cached. If caching throws, the bitmap is
				// dropped and null is returned.
				if (BitmapHelper.isUsable(b)) {
					BitmapCache.put(context, cacheKey, b);
				}
			} catch (Throwable e) {
				b = null;
				System.gc();
			}

		}

		return b;
	}

	@Override
	public Bitmap decodePreview() {
		String cacheKey = "wallpaper_preview_" + getName();
		Bitmap b = BitmapCache.get(context, cacheKey);
		if (b == null) {
			try {
				// The preview tries factors 1 then 2, while the overview tries 2 then 4.
				b = BitmapHelper.decodeResourceBitmap(context.getResources(), resourceId, 1, false);
			} catch (Throwable e) {
				try {
					b = BitmapHelper.decodeResourceBitmap(context.getResources(), resourceId, 2, false);
				} catch (Throwable retryError) {
					b = null;
					System.gc();
					return b;
				}
			}

			try {
				if (BitmapHelper.isUsable(b)) {
					BitmapCache.put(context, cacheKey, b);
				}
			} catch (Throwable e) {
				b = null;
				System.gc();
			}

		}

		return b;
	}

	@Override
	public void recycle() {
		super.recycle();
	}

	@Override
	public boolean matches(String wallpaperId) {
		// A wallpaper id matches only when it equals "default-lockview_bg".
		String myId = defaultIdFor("lockview_bg");
		return myId.equals(wallpaperId);
	}

	@Override
	public String getName() {
		return context != null ? context.getResources().getString(R.string.ak) : "default";
	}

	@Override
	public long getLastModified() {
		// SORT_ORDER places default wallpapers before downloaded ones before it compares times, so
		// this 0 only decides order among default wallpapers.
		return 0L;
	}

}
