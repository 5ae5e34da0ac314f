/*
 * Cache hook for ImageLoader: provide serves stored bitmaps, and onImageCached receives successful
 * loads.
 */
package com.dorsario.privacyace.imageloader;

import android.graphics.Bitmap;

public interface ImageProvider {
    Bitmap provide(ImageAttachment attachment, String imageUrl);
    void onImageCached(ImageAttachment attachment);
}
