package com.dorsario.privacyace.base.util;

import android.content.Context;

import com.dorsario.privacyace.util.bitmap.BitmapCallback;
import com.dorsario.privacyace.util.bitmap.BitmapLoader;

/**
 * Starts and stops the looper threads behind bitmap loaders.
 */
public class ThreadHelper {

    public static BitmapLoader startLooperThread(Context context, String directory, BitmapCallback callback) {
        BitmapLoader loader = new BitmapLoader(context);
        loader.setDirectory(directory);
        loader.setCallback(callback);
        loader.start();
        return loader;
    }

    public static void stopLooperThread(BitmapLoader loader) {
        if (loader != null) {
            loader.cancelAll();
            loader.quit();
        }
    }
}
