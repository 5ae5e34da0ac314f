package com.dorsario.privacyace.util.font;

import android.content.Context;
import android.graphics.Typeface;

import com.dorsario.privacyace.util.TypefaceCache;

/**
 * Typefaces from the app's assets, loaded once.
 */
public class FontCache {

    public static Typeface getTypeface(Context context, String assetName) {
        return TypefaceCache.loadTypeface(context, "asset:" + assetName, Typeface.NORMAL);
    }
}
