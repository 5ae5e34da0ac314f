/*
 * Loader request for one grid item, carrying its adapter, item index and column. The item's title
 * is the source key, its thumbnail the first bitmap source and its full image the second.
 */
package com.dorsario.privacyace.base.adapter;

import android.graphics.Bitmap;

import com.dorsario.privacyace.base.image.ImageItem;
import com.dorsario.privacyace.util.bitmap.BitmapRequest;
import com.dorsario.privacyace.util.bitmap.BitmapSource;

public class ThumbnailItem extends BitmapRequest {

    final ThumbnailAdapter adapter;
    public int position;
    public int column;
    public ImageItem item;

    private BitmapSource thumbnailSource;
    private BitmapSource originalSource;
    
    public ThumbnailItem(ThumbnailAdapter adapter, int position, int column, final ImageItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.column = column;
        // Both sources read the item passed in, not the public item field, so reassigning that
        // field does not change what is loaded.
        this.thumbnailSource = new BitmapSource() {
            @Override
            public Bitmap getBitmap() {
                return item.getThumbnail();
            }
        };
        this.originalSource = new BitmapSource() {
            @Override
            public Bitmap getBitmap() {
                return item.getFullImage();
            }
        };
    }

    @Override
    public String getSourceUrl() {
        return item.getTitle();
    }

    @Override
    public BitmapSource getPrimarySource() {
        return thumbnailSource;
    }

    @Override
    public BitmapSource getSecondarySource() {
        return originalSource;
    }

}
