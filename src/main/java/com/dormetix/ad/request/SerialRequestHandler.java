/*
 * Loads candidate ads one at a time from a PendingAdFactory: start polls the first ready
 * candidate, loadAd attaches the shared SerialAdListener and posts a timeout, and that listener
 * calls back into pollNextAd and loadAd on failure. State is package-visible and shared with
 * SerialAdListener and LoadTimeoutRunnable; finished and destroyed turn late callbacks into
 * no-ops.
 */
package com.dormetix.ad.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.app.AppLog;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.NativeAdListener;
import com.dormetix.ad.loader.PendingAdFactory;
import com.dormetix.ad.util.AdStatHelper;

/**
 * 串行依次请求待加载的广告，失败时换下一个，直到加载成功
 */
public class SerialRequestHandler implements RequestHandler {


    String scene;
    Context context;
    boolean destroyed = false;
    /**
     * Only this ad's callbacks count; callbacks from any other ad are treated as stale.
     */
    NativeAd currentAd;
    boolean finished = false;
    String currentKey;
    Handler handler = new Handler(Looper.getMainLooper());
    PendingAdFactory<?> pendingAds = null;
    private final long timeout;
    NativeAdListener listener;
    Runnable timeoutRunnable = new LoadTimeoutRunnable(this);
    NativeAdListener loadListener = new SerialAdListener(this);

    public SerialRequestHandler(Context context, long timeout,String placementId, String scene, PendingAdFactory<?> ads){
        this.context = context;
        this.scene = scene;
        this.timeout = timeout;
        this.pendingAds = ads;
    }

    @Override
    public void start(NativeAdListener listener) {
        this.listener = listener;
        loadAd(pollNextAd());
    }

    void loadAd(NativeAd nativeAd){
        AppLog.info("Acme.ad.SerialRequestHandler", "load nativeAd:" + (nativeAd == null ? "null" : nativeAd.getPlacementId()) + nativeAd);
        currentAd = nativeAd;
        if(nativeAd != null) {
            AdStatHelper.reportFlag(scene, currentAd.getSourceName());
            nativeAd.setListener(loadListener);
            nativeAd.load();
            // Removed by the listener on either outcome; if it fires first, this same ad is failed
            // with code -10000.
            handler.postDelayed(timeoutRunnable, timeout);
        }else{
            // A null ad becomes a failure with code -1, which the listener turns into the final
            // error.
            loadListener.onAdError(nativeAd, -1, "no ad loaded");
        }
    }

    final NativeAd pollNextAd(){
        if(pendingAds == null){
            AppLog.info("Acme.ad.SerialRequestHandler", "getNextNativeAd return null becauseof pendingList is null");
            return null;
        }
        if(destroyed){
            AppLog.info("Acme.ad.SerialRequestHandler", "getNextNativeAd return null becauseof destroyed");
            // After cancel, remaining candidates are dropped and nothing new is created.
            pendingAds.clear();
            return null;
        }
        while(pendingAds.hasNext()){
            NativeAd ad = pendingAds.create(context);
            // Candidates that come back null or not ready are skipped; currentKey changes only
            // when a usable ad is returned.
            if(ad == null  || !ad.isReady()){
                continue;
            }else{
                currentKey = pendingAds.currentKey();
                return ad;
            }
        }
        return null;
    }

    final void destroyAd(NativeAd ad){
        if(ad != null){
            ad.setListener(null);
            try {
                ad.destroy();
            }catch (Exception e){
                AppLog.info("Acme.ad.SerialRequestHandler", "destroy error", e);
            }
        }
    }

    @Override
    public void cancel() {
        // currentAd is not destroyed here; later callbacks see destroyed, destroy their ad and
        // return.
        destroyed = true;
        handler.removeCallbacks(timeoutRunnable);
        this.listener = null;
    }
}
