/*
 * An image offering a title, a thumbnail and a full bitmap, plus a recycle call.
 */
package com.dorsario.privacyace.base.image;

import android.graphics.Bitmap;

public interface ImageItem {

    public String getTitle();

    public Bitmap getThumbnail();

    public Bitmap getFullImage();

    public void recycle();
}
