/*
 * Downloads or decodes the ad's images off the main thread and runs them through the optional
 * bitmap processor. It then hands the check of the results to the main thread through
 * ImageCheckRunnable.
 */
package com.dormetix.ad.loader;

import android.text.TextUtils;

import com.dormetix.app.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

class CoverDownloadThread extends Thread {

    final ManagedNativeAd ad;

    CoverDownloadThread(ManagedNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        AtomicInteger holder = new AtomicInteger(0);

        if (ad.preloadIcon && !TextUtils.isEmpty(ad.getCoverUrl())) {
            LogUtils.log("Acme.ad.AcmeNativeAd", "download or decode cover now");
            ad.coverBitmap = ad.loadOrDownload(ad.getCoverUrl(), holder);
            if (ad.bitmapProcessor != null && ad.coverBitmap != null) {
                // Processing runs only on a non-null bitmap, so a failed download stays null for
                // ImageCheckRunnable to catch.
                ad.coverBitmap = ad.bitmapProcessor.process(ad.coverBitmap, false);
            }

        }

        if (ad.preloadCover && !TextUtils.isEmpty(ad.getIconUrl())) {
            LogUtils.log("Acme.ad.AcmeNativeAd", "download or decode image now");
            ad.iconBitmap = ad.loadOrDownload(ad.getIconUrl(), holder);
            if (ad.iconBitmap != null && ad.bitmapProcessor != null) {
                ad.iconBitmap = ad.bitmapProcessor.process(ad.iconBitmap, true);
            }
        }

        // If the ad was destroyed during the download, the new bitmaps are freed at once and no
        // callback follows.
        if (ad.destroyed) {
            ad.recycleBitmaps();
        } else {
            ad.mainHandler.post(new ImageCheckRunnable(this));
        }
    }
}
