package com.dormetix.ad.loader;

import android.graphics.Bitmap;

/**
 * Changes an ad image after it was decoded, e.g. to round or scale it.
 */
public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap, boolean icon);
}
