/*
 * Runs one parallel ad request. start builds an AdElement per pending item, reusing a usable
 * cached ad or creating a fresh one, and settles at once if the first element is a cached success;
 * otherwise every unfinished ad loads together under a timeout. ParallelAdListener and
 * TimeLimitRunnable feed outcomes into checkResult, which delivers the first success in list order
 * or one error, and successful unused ads then go back to AdCacheManager.
 */
package com.dormetix.ad.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dormetix.app.AppLog;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.NativeAdListener;
import com.dormetix.ad.loader.FixedPendingAdFactory;
import com.dormetix.ad.loader.PendingAdItem;
import com.dormetix.ad.util.AdStatHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 并行请求所有广告，并维护成功/失败状态
 */
public class ParallelRequestHandler implements RequestHandler{

    Context context;
    NativeAdListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is the pending order and sets priority in checkResult; the map is also the
     * lock for element updates shared with the listener and clear task.
     */
    Map<NativeAd, AdElement> elements = new LinkedHashMap<>();
    boolean cancelled = false;
    boolean finished = false;
    private Runnable timeoutRunnable = new TimeLimitRunnable(this);
    /**
     * finish removes only the timeout; this task stays pending until recycleElements empties the
     * map.
     */
    private Runnable clearRunnable = new ClearResultRunnable(this);
    private final long timeout;
    private NativeAdListener adListener = new ParallelAdListener(this);
    private String placement;
    private FixedPendingAdFactory adConfig;
    String scene;

    public ParallelRequestHandler(Context context, long timeout,String placement, String scene, FixedPendingAdFactory adConfig){
        this.context = context;
        this.timeout = timeout;
        this.placement = placement;
        this.adConfig = adConfig;
        this.scene = scene;
    }

    @Override
    public void start(NativeAdListener listener) {
        this.listener = listener;
        loadElements();
        if(!checkResult(true)) {
            loadNextAds();
        }
    }

    private void loadElements(){
        while(adConfig.hasNext()){
            PendingAdItem item = adConfig.next();
            String key = item.key;
            // Keys with a sub key become key:subKey, e.g. key "a" and subKey "b" give "a:b", the
            // cache key used here and in recycleElements.
            if(!TextUtils.isEmpty(item.subKey)){
                key = key + ":" + item.subKey;
            }
            NativeAd ad = AdCacheManager.take(placement, key);
            boolean hasCache = ad != null;
            // 不用缓存
            if(ad == null || ad.isExpired() || !ad.isReady()) {
                hasCache = false;
                ad = adConfig.create(context);
            }else{
                adConfig.remove();
            }
            // A null ad from create yields no element, so that item takes no part in the request.
            if(ad != null && elements != null){
                synchronized (elements){
                    elements.put(ad, new AdElement(key, ad, !TextUtils.isEmpty(item.subKey), hasCache));
                }
            }
        }
    }

    private void loadNextAds(){
        if(cancelled || finished){
            return;
        }
        boolean hasAdLoaded = false;
        synchronized (elements){
            List<AdElement> elementList = new ArrayList<>(elements.values());
            for(AdElement element : elementList){
                if(element.done){
                    continue;
                }
                if(element.ad == null){
                    continue;
                }
                hasAdLoaded = true;
                AppLog.info("Acme.ad.ParallelRequestHandler", "load new ad:" + element.key);
                AdStatHelper.reportFlag(this.scene, element.ad.getSourceName());
                element.ad.setListener(adListener);
                element.ad.load();
            }
        }
        if(hasAdLoaded){
            mainHandler.postDelayed(timeoutRunnable, timeout);
            mainHandler.postDelayed(clearRunnable, 60 * 1000);
        }
    }

    /**
     * whenAdReturned 为 true: 按列表顺序，前面的广告全部返回后才取成功的广告
     *                false: 直接在广告列表中找第一个成功的广告
     */
    synchronized boolean checkResult(boolean whenAdReturned){
        // Once finished, each later outcome only triggers recycling, so a late success is cached
        // and a late failure leaves the map.
        if(finished) {
            AppLog.info("Acme.ad.ParallelRequestHandler", "save to cache after done or destroy");
            recycleElements();
            return false;
        }else if(elements.isEmpty()){
            AppLog.warn("Acme.ad.ParallelRequestHandler", "checkResult return false for empty list");
            // An empty map, e.g. every create returned null, ends the request with error -10087.
            notifyError(null, -10087, "empty ads map");
            finish();
            return false;
        }else{
            synchronized (elements){
                List<AdElement> elementsList = new ArrayList<>(elements.values());
                for(AdElement element : elementsList){
                    // With elements A failed, B pending, C succeeded, the true path returns false
                    // at B and waits, while the timeout path skips B and delivers C.
                    if(!element.done && whenAdReturned){
                        return false;
                    }
                    if(element.success){
                        // used keeps the delivered ad out of the cache when finish recycles the
                        // rest.
                        element.used = true;
                        finish();
                        AppLog.warn("Acme.ad.ParallelRequestHandler", "checkResult return true of " + element.key);
                        notifyLoaded(element.ad);
                        return true;
                    }
                }
            }
            // Reached when no element succeeded and, outside the timeout path, none is still
            // pending.
            finish();
            AppLog.warn("Acme.ad.ParallelRequestHandler", "checkResult return false for all failed");
            notifyError(null, -10087, "all failed");
            return false;
        }
    }

    private void notifyLoaded(NativeAd ad){
        AppLog.warn("Acme.ad.ParallelRequestHandler", "onAdLoadedCallback:" + ad);
        // Cached ads had their listener cleared, so the winner gets this one again and its clicks
        // reach the caller.
        ad.setListener(adListener);
        if(listener != null){
            listener.onAdLoaded(ad);
        }
    }

    private void notifyError(NativeAd ad, int code, String msg){
        AppLog.warn("Acme.ad.ParallelRequestHandler", "onErrorCallback:" + code + " " + msg);
        if(listener != null){
            listener.onAdError(ad, code, msg);
        }
    }

    private void finish(){
        if(!finished) {
            // Set before recycling, so any callback from here on goes through the finished branch
            // of checkResult.
            finished = true;
            mainHandler.removeCallbacks(timeoutRunnable);
            recycleElements();
        }
    }

    private void recycleElements(){
        synchronized (elements){
            List<AdElement> elementList = new ArrayList<>(elements.values());
            for(AdElement element : elementList){
                // Pending elements stay in the map so their late callbacks still find an element.
                if(element.done) {
                    if(element.success && element.ad != null && element.ad.isReady() && !element.ad.isExpired() && !element.used){
                        AppLog.info("Acme.ad.ParallelRequestHandler", "put back to cache:" + element.key);
                        element.ad.setListener(null);
                        // Ads that came from the cache go back to the head of their list, freshly
                        // loaded ones to the tail.
                        AdCacheManager.put(placement,element.key,element.ad,!element.fromCache);
                    }
                    elements.remove(element.ad);
                    AppLog.info("Acme.ad.ParallelRequestHandler","madsMap size is:" + elements.size());
                }
            }
            if(elements.isEmpty()) {
                AppLog.warn("Acme.ad.ParallelRequestHandler", "remove clearResult runnable");
                mainHandler.removeCallbacks(clearRunnable);
            }
        }
    }

    @Override
    public void cancel() {
        // Outcomes of ads still loading are afterwards cached or dropped, never delivered, since
        // listener is null and finished is set.
        cancelled = true;
        listener = null;
        finish();
    }

    final void destroyAd(NativeAd ad){
        if(ad != null){
            ad.setListener(null);
            try {
                ad.destroy();
            }catch (Exception e){
                AppLog.info("Acme.ad.ParallelRequestHandler", "destroy error", e);
            }
        }
    }

}
