package com.dormetix.ad.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.app.LogUtils;
import com.dormetix.app.NetworkUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * State of one HolaNativeAd's load: the ad the request gave, its decoded images, and where to
 * report. listener and loader are the owning HolaNativeAd; listener is cleared on destroy.
 */
class ManagedNativeAd {

    final Context appContext;
    final String placementId;
    final HolaNativeAd loader;
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    volatile HolaNativeAd listener;
    volatile NativeAd ad;
    volatile boolean loaded;
    volatile boolean destroyed;
    String tag;
    long timestamp;
    Runnable destroyCallback;
    BitmapProcessor bitmapProcessor;
    boolean preloadIcon;
    boolean preloadCover;
    volatile Bitmap coverBitmap;
    volatile Bitmap iconBitmap;

    ManagedNativeAd(Context context, String placementId, HolaNativeAd owner) {
        this.appContext = context.getApplicationContext();
        this.placementId = placementId;
        this.loader = owner;
        this.listener = owner;
    }

    String getCoverUrl() {
        NativeAd current = ad;
        return current == null ? null : current.getImageUrl();
    }

    String getIconUrl() {
        NativeAd current = ad;
        return current == null ? null : current.getIconUrl();
    }

    /**
     * Fetches the images on a thread; ImageCheckRunnable then reports the ad loaded or failed.
     */
    void loadImages() {
        if (AdSettings.isDebug()) {
            mainHandler.post(new CustomLoadedToastRunnable(this));
        }
        new CoverDownloadThread(this).start();
    }

    void notifyLoaded() {
        if (AdSettings.isDebug()) {
            mainHandler.post(new LoadedToastRunnable(this));
        }
        mainHandler.post(new AdLoadedRunnable(this));
    }

    /**
     * Decodes the image from its file in the cache, downloading it there first if missing. Each
     * download adds one to downloads. Null when it cannot be had.
     */
    Bitmap loadOrDownload(String url, AtomicInteger downloads) {
        File dir = new File(appContext.getCacheDir(), "hola_ad");
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
        if (!file.exists()) {
            downloads.incrementAndGet();
            if (!download(url, dir, file)) {
                return null;
            }
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            LogUtils.log("Acme.ad.AcmeNativeAd", "decode error " + url, e);
            return null;
        }
    }

    private boolean download(String url, File dir, File file) {
        File tmp = new File(dir, file.getName() + ".tmp");
        try {
            dir.mkdirs();
            return NetworkUtils.download(appContext, url, tmp, 10000, 10000) && tmp.renameTo(file);
        } catch (Exception e) {
            LogUtils.log("Acme.ad.AcmeNativeAd", "download error " + url, e);
            return false;
        } finally {
            tmp.delete();
        }
    }

    void recycleBitmaps() {
        Bitmap cover = coverBitmap;
        Bitmap icon = iconBitmap;
        coverBitmap = null;
        iconBitmap = null;
        if (cover != null && !cover.isRecycled()) {
            cover.recycle();
        }
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
    }

    /**
     * Destroys the loaded ad, so a later load starts afresh.
     */
    void releaseAd() {
        NativeAd current = ad;
        ad = null;
        loaded = false;
        if (current != null) {
            current.setListener(null);
            current.unregisterView();
            current.destroy();
        }
    }
}
