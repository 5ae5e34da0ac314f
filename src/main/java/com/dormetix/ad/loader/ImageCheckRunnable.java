/*
 * Runs on the main thread and decides whether the downloaded images are usable, reporting either
 * onError or notifyLoaded.
 */
package com.dormetix.ad.loader;

import android.text.TextUtils;

import com.dormetix.ad.util.AdUtils;
import com.dormetix.app.LogUtils;

class ImageCheckRunnable implements Runnable {

    final CoverDownloadThread thread;

    ImageCheckRunnable(CoverDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.ad.listener != null) {
            // An image counts as failed only when its preload flag is on, its URL is non-empty and
            // its bitmap is not valid. For example, an empty cover URL never causes an error.
            // Without a listener, neither outcome is reported.
            if ((thread.ad.preloadIcon && !TextUtils.isEmpty(thread.ad.getCoverUrl()) && !AdUtils
                    .isBitmapValid(thread.ad.coverBitmap))
                    || (thread.ad.preloadCover && !TextUtils.isEmpty(thread.ad.getIconUrl()) && !AdUtils
                            .isBitmapValid(thread.ad.iconBitmap))) {
                LogUtils.log("Acme.ad.AcmeNativeAd", "load error for bitmap cover:" + thread.ad.coverBitmap
                        + " icon:" + thread.ad.iconBitmap);
                thread.ad.listener.onError(thread.ad, "bitmap download or decode error");
            } else {
                thread.ad.notifyLoaded();
            }
        }
    }

}
