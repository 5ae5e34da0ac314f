/*
 * Adapts a Facebook Audience Network native ad to the app's NativeAd interface. The constructor
 * creates the SDK ad and makes this object its ad listener and its impression listener. The SDK's
 * load, error and click callbacks therefore come back here and are passed on to the
 * NativeAdListener. Text and image getters read straight from the SDK ad, so they return data only
 * after onAdLoaded. On a successful load, the ad's action URI is read from the SDK object by
 * reflection to capture a store id or an open-link URL. loadedTime is also stamped so isExpired
 * can age the ad against the placement's cache duration.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.app.AppLog;
import com.dormetix.ad.config.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.List;

public class FbNativeAdWrapper implements AdListener, ImpressionListener, NativeAd {

    private Context context;
    private String fbPlacementId;
    private NativeAdListener listener;
    private NativeImpressionListener impressionListener;

    private com.facebook.ads.NativeAd fbNativeAd;

    long loadStartTime;
    /**
     * Zero until onAdLoaded runs, and isExpired treats zero as expired.
     */
    private long loadedTime;
    /**
     * Zero means the ad has not been shown yet; markShown sets it once and getShownDuration
     * measures from it.
     */
    private long shownTime;

    /**
     * App-level placement key, separate from the Facebook placement id; it drives the
     * cache-duration lookup in isExpired and is returned by getPlacementId.
     */
    private String placementId = null;

    public FbNativeAdWrapper(Context context, String fbPlacementId, String placementId) {
        // The SDK ad must exist before the listeners below are attached; its callbacks are routed
        // to onAdLoaded, onError, onAdClicked and onLoggingImpression on this object.
        this.fbNativeAd = new com.facebook.ads.NativeAd(context, fbPlacementId);
        this.fbPlacementId = fbPlacementId;
        this.context = context;
        this.placementId = placementId;
        fbNativeAd.setAdListener(this);
        fbNativeAd.setImpressionListener(this);
    }

    @Override
    public void load() {
        fbNativeAd.loadAd();
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public void markShown() {
        // Only the first call counts, so getShownDuration measures from the first display and not
        // the latest.
        if (shownTime == 0)
            shownTime = System.currentTimeMillis();
    }

    @Override
    public void registerView(View targetView, List<View> clickableViews) {
        fbNativeAd.registerViewForInteraction(targetView, clickableViews);
    }

    // click callback
    @Override
    public void onAdClicked(Ad ad) {
        if (listener != null)
            listener.onAdClicked(this);
    }

    // load callback
    @Override
    public void onAdLoaded(Ad ad) {
        AppLog.log("Acme.ad.FbNativeAd", "onAdLoaded");
        // Parsed before the listener is told, so getOpenLinkUrl is already filled in when the
        // listener's onAdLoaded runs.
        parseActionUri();
        // Stamped before the listener is notified, so isExpired is already false inside the
        // listener's onAdLoaded.
        loadedTime = System.currentTimeMillis();
        if (listener != null)
            listener.onAdLoaded(this);
    }

    // error callback
    @Override
    public void onError(Ad ad, AdError error) {
        AppLog.log("Acme.ad.FbNativeAd", "onAdError:" + error.getErrorMessage() + this + " errorCode:" + error.getErrorCode());
        // The SDK ad is released before the error is reported, so the listener receives a wrapper
        // whose SDK ad is already destroyed.
        destroy();
        if (listener != null) {
            listener.onAdError(this, error.getErrorCode(), error.getErrorMessage());
        }
    }

    // impression callback
    @Override
    public void onLoggingImpression(Ad ad) {
        AppLog.log("Acme.ad.FbNativeAd", "onLoggingImpression:" + ((com.facebook.ads.NativeAd) ad).getAdTitle());
        if (impressionListener != null) {
            impressionListener.onImpression(this);
        }
    }

    @Override
    public void destroy() {
        // Anything the SDK throws is swallowed, so destroy can be called from the error path or by
        // any caller without a guard.
        try {
            fbNativeAd.destroy();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String getIconUrl() {
        // Returns null until the SDK has an icon; the SDK getter is called twice, once for the
        // null check and once for the URL.
        return fbNativeAd.getAdIcon() != null ? fbNativeAd.getAdIcon().getUrl() : null;
    }

    @Override
    public String getImageUrl() {
        return fbNativeAd.getAdCoverImage() != null ? fbNativeAd.getAdCoverImage().getUrl() : null;
    }

    @Override
    public CharSequence getCallToAction() {
        return getFbCallToAction();
    }

    @Override
    public CharSequence getBody() {
        return getFbBody();
    }

    @Override
    public CharSequence getTitle() {
        return getFbTitle();
    }

    public String getFbTitle() {
        return fbNativeAd.getAdTitle();
    }

    public String getFbBody() {
        return fbNativeAd.getAdBody();
    }

    public String getFbCallToAction() {
        return fbNativeAd.getAdCallToAction();
    }

    @Override
    public void unregisterView() {
        fbNativeAd.unregisterView();
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public boolean isExpired() {
        // True before any load (loadedTime is 0) or once the age passes the placement's cache
        // duration. For example, with a duration of 1,800,000 ms and loadedTime T, the ad expires
        // as soon as now - T exceeds 1,800,000.
        return loadedTime == 0 || System.currentTimeMillis() - loadedTime > AdSettings.getCacheDuration(placementId);
    }

    @Override
    public long getShownDuration() {
        // Zero until markShown is called; after that, the milliseconds since the first markShown.
        return shownTime != 0 ? System.currentTimeMillis() - shownTime : 0;
    }

    @Override
    public String getSourceName() {
        return "fb";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    /**
     * Set only by parseActionUri, and only when the action URI has the store host or the open_link
     * host; otherwise both stay null.
     */
    private String storeId;
    private String openLinkUrl;

    public String getOpenLinkUrl() {
        return openLinkUrl;
    }

    private void parseActionUri() {
        try {
            String scheme = "fbad";
            String storeHost = "store";
            String openHost = "open_link";
            Object obj = readPath(fbNativeAd, "l", "d");
            if (obj != null && obj instanceof Uri) {
                Uri actionUri = (Uri) obj;
                if (actionUri.getScheme().equals(scheme)) {
                    if (actionUri.getHost().equalsIgnoreCase(storeHost)) {
                        storeId = actionUri.getQueryParameter("store_id");
                    } else if (actionUri.getHost().equalsIgnoreCase(openHost)) {
                        openLinkUrl = actionUri.getQueryParameter("link");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the field names in order, reading each one from the previous result. It returns the
     * final object, or null as soon as any step yields null; with no names it returns obj
     * unchanged.
     */
    private Object readPath(Object obj, String... fieldNames) {
        Object current = obj;
        int i = 0;
        while (true) {
            int j = fieldNames.length;
            if (i >= j) {
                return current;
            }
            String fieldName = fieldNames[i];
            current = readField(current, fieldName);
            if (current == null) {
                break;
            }
            ++i;
        }
        return null;
    }

    /**
     * Finds the named field on the object's runtime class through ReflectionUtils and reads it. A
     * lookup or access failure, including a null obj, is logged and gives null, which makes
     * readPath stop.
     */
    private Object readField(Object obj, String fieldName) {
        Object value = null;
        try {
            Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
            value = ReflectionUtils.readField(obj, field);
        } catch (Exception e) {
            AppLog.log("Acme.ad.FbNativeAd", "error get fb type", e);
        }
        return value;
    }
}
