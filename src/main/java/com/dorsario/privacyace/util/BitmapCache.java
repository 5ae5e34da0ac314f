package com.dorsario.privacyace.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded bitmaps, limited to an eighth of the heap.
 */
public class BitmapCache {
    private static LruCache<String, Bitmap> cache;

    private static synchronized LruCache<String, Bitmap> getCache() {
        if (cache == null) {
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            cache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
        }
        return cache;
    }

    /**
     * Null when absent, or when the cached bitmap has been recycled since.
     */
    public static Bitmap get(Context context, String key) {
        Bitmap b = getCache().get(key);
        if (b != null && b.isRecycled()) {
            getCache().remove(key);
            return null;
        }
        return b;
    }

    public static void put(Context context, String key, Bitmap bitmap) {
        getCache().put(key, bitmap);
    }
}
