/*
 * Maps a font family name to a Typeface: names starting with "asset:" are loaded from the app
 * assets using the rest of the name as the path and cached in a static map under the full name,
 * while any other name goes to Typeface.create with fontWeight as the style.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Simple utility class to cache typefaces so we don't have to recreate them every time.
 */
public class TypefaceCache {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadTypeface(Context context, String fontFamily, int fontWeight) {
        Typeface typeFace;
        if (fontFamily != null && fontFamily.startsWith("asset:")) {
            // The lock stops concurrent callers from loading the same font twice or racing inside
            // the unsynchronised HashMap.
            synchronized (typefaceCache) {
                try {
                    if (!typefaceCache.containsKey(fontFamily)) {
                        typeFace = Typeface.createFromAsset(context.getAssets(), fontFamily.substring("asset:".length()));
                        typefaceCache.put(fontFamily, typeFace);
                    } else {
                        typeFace = typefaceCache.get(fontFamily);
                    }
                } catch (Exception e) {
                    // Failed loads are not cached, so each later call tries loading again and gets
                    // DEFAULT if it fails.
                    return Typeface.DEFAULT;
                }
            }
        } else {
            typeFace = Typeface.create(fontFamily, fontWeight);
        }
        return typeFace;
    }
}
