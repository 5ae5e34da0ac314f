/*
 * Supplies a ready bitmap that BitmapLoader tries before disk or network.
 */
package com.dorsario.privacyace.util.bitmap;

import android.graphics.Bitmap;

public interface BitmapSource {
	Bitmap getBitmap();
}
