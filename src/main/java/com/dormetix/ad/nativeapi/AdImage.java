/*
 * Holds an ad image as a Drawable and a Uri, both fixed at construction with no setters.
 */
package com.dormetix.ad.nativeapi;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class AdImage {
	private Uri uri;
	private Drawable drawable;

	public AdImage(Drawable drawable, Uri uri) {
		this.drawable = drawable;
		this.uri = uri;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public Uri getUri() {
		return uri;
	}
}
