package com.dorsario.privacyace.util.ads.loader;

import android.content.Context;

import com.dormetix.ad.platform.nativeasset.NativeAdLoader;

public class AdLoaderFactory {

    /**
     * A new native ad loader for each ad; the caller passes the context again when it loads.
     */
    public static NativeAdLoader create(Context context) {
        return new NativeAdLoader();
    }
}
