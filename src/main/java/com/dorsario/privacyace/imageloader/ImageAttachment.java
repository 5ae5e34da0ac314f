/*
 * Base record for one image request: the url to load and the bitmap set when loading ends;
 * toString adds the identity hash to tell same-url requests apart.
 */
package com.dorsario.privacyace.imageloader;

import android.graphics.Bitmap;

public abstract class ImageAttachment {
    protected String url;
    private String cacheKey = null;
    public Bitmap bitmap;
    boolean active = true;

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        return "Attachment[url = " + url + ", -- " + this.hashCode();
    }
}
