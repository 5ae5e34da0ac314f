/*
 * Always returns a new AdMobNativeLoader; the context is ignored.
 */
package com.dormetix.ad.factory;

import android.content.Context;

import com.dormetix.ad.nativeapi.NativeAdLoader;
import com.dormetix.ad.nativeapi.admob.AdMobNativeLoader;

public class NativeAdLoaderFactory {

    public static NativeAdLoader create(Context context){
        return new AdMobNativeLoader();
    }

}
