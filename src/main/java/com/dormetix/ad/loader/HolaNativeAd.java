package com.dormetix.ad.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.request.ParallelRequestHandler;
import com.dormetix.ad.request.RequestHandler;
import com.dormetix.ad.request.SerialRequestHandler;

/**
 * A native ad for one placement. load asks the sources the online config names for the placement:
 * all at once when it has a parallel list, else one after another. The first ad that loads has its
 * images fetched, then the listener hears onLoaded and onComplete.
 */
public class HolaNativeAd {

    private static final long LOAD_TIMEOUT = 20000;

    private final Context context;
    private final String placementId;
    private final ManagedNativeAd managed;
    private AdEventListener listener;
    private RequestHandler request;

    public HolaNativeAd(Context context, String placementId) {
        this.context = context.getApplicationContext();
        this.placementId = placementId;
        this.managed = new ManagedNativeAd(context, placementId, this);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setDestroyCallback(Runnable callback) {
        managed.destroyCallback = callback;
    }

    public void setBitmapProcessor(BitmapProcessor processor) {
        managed.bitmapProcessor = processor;
    }

    /**
     * Which images are fetched before the ad counts as loaded.
     */
    public void setPreload(boolean icon, boolean cover) {
        managed.preloadIcon = icon;
        managed.preloadCover = cover;
    }

    /**
     * An ad already loaded is released and a new one loaded in its place.
     */
    public synchronized void load() {
        if (managed.destroyed) {
            return;
        }
        if (managed.ad != null) {
            managed.mainHandler.post(new AdCompleteRunnable(managed));
            return;
        }
        if (request != null) {
            request.cancel();
        }
        AdConfigProvider host = AdSettings.getHost();
        String scene = AdSettings.getInstance().getStatsKey(placementId);
        PendingAdFactory parallel = host.buildPreloadList(placementId);
        if (parallel instanceof FixedPendingAdFactory) {
            request = new ParallelRequestHandler(context, LOAD_TIMEOUT, placementId, scene,
                    (FixedPendingAdFactory) parallel);
        } else {
            request = new SerialRequestHandler(context, LOAD_TIMEOUT, placementId, scene,
                    host.buildLoadList(placementId));
        }
        managed.loaded = false;
        request.start(new AdListenerImpl(managed));
    }

    /**
     * Fetches the images again, e.g. for an ad taken from a pool whose bitmaps were recycled, and
     * reports the ad loaded once more. Without an ad, loads one.
     */
    public void refresh() {
        if (managed.ad == null) {
            load();
        } else {
            managed.loadImages();
        }
    }

    public void destroy() {
        managed.destroyed = true;
        managed.listener = null;
        synchronized (this) {
            if (request != null) {
                request.cancel();
                request = null;
            }
        }
        managed.releaseAd();
        managed.recycleBitmaps();
    }

    public void recycleBitmaps() {
        managed.recycleBitmaps();
    }

    public long getTimestamp() {
        return managed.timestamp;
    }

    /**
     * True without an ad, once it expired, or once the placement's ttl passed since it loaded.
     */
    public boolean isAdInvalid() {
        NativeAd ad = managed.ad;
        if (ad == null || managed.destroyed || ad.isExpired()) {
            return true;
        }
        long ttl = AdSettings.getHost().getLoadInterval(placementId);
        return ttl > 0 && System.currentTimeMillis() - managed.timestamp > ttl;
    }

    /**
     * Whether the loaded ad came from the given source.
     */
    public boolean isPlacement(String source) {
        NativeAd ad = managed.ad;
        return ad != null && source.equals(ad.getSourceName());
    }

    public NativeAd getAd() {
        return managed.ad;
    }

    public Bitmap getIconBitmap() {
        return managed.iconBitmap;
    }

    public Bitmap getCoverBitmap() {
        return managed.coverBitmap;
    }

    void onLoaded(ManagedNativeAd ad) {
        AdEventListener l = listener;
        if (l != null) {
            l.onLoaded(this);
            l.onComplete(this);
        }
    }

    void onError(ManagedNativeAd ad, String reason) {
        ad.releaseAd();
        ad.recycleBitmaps();
        AdEventListener l = listener;
        if (l != null) {
            l.onError(this, reason);
        }
    }

    void onClicked(ManagedNativeAd ad) {
        AdEventListener l = listener;
        if (l != null) {
            l.onClick(this);
        }
    }
}
