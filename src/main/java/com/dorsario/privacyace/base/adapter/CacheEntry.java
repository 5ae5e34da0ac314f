/*
 * Holds one cache slot: an item index and its loaded bitmap.
 */
package com.dorsario.privacyace.base.adapter;

import android.graphics.Bitmap;

class CacheEntry {
    public int position;
    public Bitmap bitmap;

}
