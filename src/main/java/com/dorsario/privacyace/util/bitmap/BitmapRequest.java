/*
 * Describes one bitmap to load. Subclasses supply the source URL and may override the directory,
 * the primary and secondary sources, and the onLoaded hook. BitmapLoader writes its result into
 * the public bitmap field.
 */
package com.dorsario.privacyace.util.bitmap;

import android.graphics.Bitmap;

import com.dorsario.privacyace.util.FileNameUtils;

public abstract class BitmapRequest {
	public Bitmap bitmap;
	private String cacheKey = null;
	private boolean cacheable = true;

	/**
	 * -1 means no target size; hasSize requires both dimensions to be positive.
	 */
	private int width = -1;
	private int height = -1;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean hasSize() {
		return width > 0 && height > 0;
	}

	public abstract String getSourceUrl();

	/**
	 * Derived lazily from the source URL through FileNameUtils and memoized. An empty key is
	 * recomputed on every call.
	 */
	public String getCacheKey() {
		if (cacheKey == null || cacheKey.equals("")) {
			cacheKey = FileNameUtils.toFileName(getSourceUrl());
		}
		return cacheKey;
	}

	public String getDirectory() {
		return null;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public void onLoaded() {

	}

	public BitmapSource getPrimarySource() {
		return null;
	}

	public BitmapSource getSecondarySource() {
		return null;
	}
}
