/*
 * Wraps the NativeAdManager made by the ad factory behind the NativeAd interface. load fills the
 * manager's info map, adding a Facebook placement id when one is configured, then requests ads,
 * installs MvLoadHandler and MvInteractionHandler and starts loading. MvLoadHandler then writes
 * the package-private fields and notifies the listener. claimLoad is a one-shot latch shared by
 * the success and error paths, so the listener gets at most one of onAdLoaded and onAdError.
 * destroy releases the manager on the main thread through ReleaseTask.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.factory.MobvistaAdFactory;
import com.dormetix.ad.adapter.AdInfo;
import com.dormetix.ad.adapter.AdUnitConfig;
import com.dormetix.ad.adapter.NativeAdManager;

import java.util.List;
import java.util.Map;

public class MvNativeAdWrapper implements NativeAd {

    NativeAdManager mvNativeAd;
    NativeAdListener listener;

    String iconUrl;
    String coverUrl;

    String title;
    String body;
    float rating;
    String callToAction;

    long loadedTime;
    long loadStartTime;
    private long shownTime;

    /**
     * -1 until a campaign list is accepted, then the SDK's template type; a value of 3 makes the
     * ad non-clickable and non-expandable.
     */
    int templateType = -1;
    /**
     * Guarded by this object's lock through claimLoad and never reset, so each wrapper settles
     * only one load outcome.
     */
    private boolean claimed = false;
    /**
     * View and view list from the last registerView, used by unregisterView and cleared there and
     * by ReleaseTask.
     */
    View clickView = null;
    List<View> clickViews = null;
    List<AdInfo> campaigns = null;
    AdInfo pendingCampaign = null;

    private Context context;
    private String adUnitId;
    private String placementId;
    private String unitId;
    /**
     * Main-looper handler, so ReleaseTask runs on the UI thread whichever thread calls destroy.
     */
    private Handler mainHandler;

    public MvNativeAdWrapper(Context context, String adUnitId, String unitId, String placementId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.unitId = unitId;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // An empty unitId leaves mvNativeAd null, which makes isReady false and turns load into a
        // no-op.
        if (!TextUtils.isEmpty(unitId)) {
            mvNativeAd = MobvistaAdFactory.create(context);
        }
    }

    @Override
    public void load() {
        if (AdSettings.isDebug()) {
            Log.d("Acme.ad.MVNativeAd", "loadad mv");
        }
        if (isReady() && mvNativeAd != null) {
            // The SDK's info map for this unit is extended in place with the Facebook placement id
            // when the settings supply one.
            Map<String, Object> infoMap = mvNativeAd.getAdInfoMap(unitId);
            String fbPlacementId = AdSettings.getInstance().getFacebookPlacementId(adUnitId, this.unitId);
            if (!TextUtils.isEmpty(fbPlacementId)) {
                infoMap.put("facebook_placementid", fbPlacementId);
            }
            mvNativeAd.init(infoMap, context);
            // The first request is always made. A second one is added only when the multi-template
            // count is positive; for example, a count of 3 adds AdUnitConfig(3, 3).
            mvNativeAd.requestAds(new AdUnitConfig(2, 1));
            int _1PlusNCount = AdSettings.getInstance().getMultiTemplateCount(adUnitId);
            if (_1PlusNCount > 0)
                mvNativeAd.requestAds(new AdUnitConfig(3, _1PlusNCount));
            // Handlers are installed after init and the requests and before load starts, so the
            // first result already has a callback.
            mvNativeAd.setLoadListener(new MvLoadHandler(this));
            mvNativeAd.setEventListener(new MvInteractionHandler(this));
            loadStartTime = System.currentTimeMillis();
            mvNativeAd.load();
        }
    }

    @Override
    public void markShown() {
        if (shownTime == 0)
            shownTime = System.currentTimeMillis();
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isReady() {
        return mvNativeAd != null;
    }

    @Override
    public boolean isExpired() {
        // Fixed lifetime of 3,600,000 ms, which is one hour; an ad that never loaded (0) counts as
        // expired.
        return loadedTime == 0 || System.currentTimeMillis() - loadedTime > 3600000L;
    }

    @Override
    public long getShownDuration() {
        return shownTime != 0 ? System.currentTimeMillis() - shownTime : 0;
    }

    @Override
    public boolean isClickable() {
        return !isTemplate3();
    }

    public String getIconUrl() {
        // In template 3 the getters still return the first campaign's values; the call only adds a
        // debug log.
        this.warnIfDirectAccess();
        return iconUrl;
    }

    public String getImageUrl() {
        this.warnIfDirectAccess();
        return coverUrl;
    }

    public CharSequence getTitle() {
        this.warnIfDirectAccess();
        return title;
    }

    public CharSequence getBody() {
        this.warnIfDirectAccess();
        return body;
    }

    public CharSequence getCallToAction() {
        this.warnIfDirectAccess();
        return callToAction;
    }

    @Override
    public void registerView(View targetView, List<View> clickableViews) {
        this.warnIfDirectAccess();
        if (mvNativeAd != null) {
            this.clickView = targetView;
            this.clickViews = clickableViews;
            try {
                // Uses only the first campaign. A null or empty campaign list throws, which is
                // swallowed, while the views stay recorded.
                mvNativeAd.registerViews(targetView, clickableViews, campaigns.get(0));
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void unregisterView() {
        this.warnIfDirectAccess();
        if (mvNativeAd != null) {
            try {
                // With a pending campaign the view is registered again for it instead of being
                // unregistered. Either way, the stored views are cleared in finally, even when the
                // SDK call throws.
                if (this.pendingCampaign != null) {
                    mvNativeAd.registerView(clickView, pendingCampaign);
                } else {
                    mvNativeAd.unregisterViews(clickView, clickViews, campaigns.get(0));
                }
            } catch (Exception ignored) {
            } finally {
                pendingCampaign = null;
                clickView = null;
                clickViews = null;
            }
        }
    }

    @Override
    public void destroy() {
        // Posted rather than run inline, so the release happens on the main thread later and the
        // fields stay set until then.
        mainHandler.post(new ReleaseTask(this));
    }

    @Override
    public String getSourceName() {
        // Returns the placement id as the source name, while the other wrappers return fixed tags.
        return placementId;
    }

    @Override
    public boolean isExpandable() {
        return !isTemplate3();
    }

    public boolean isTemplate3() {
        return templateType == 3;
    }

    /**
     * Synchronized test-and-set that returns true for only one caller over the wrapper's life, so
     * success and error can race without both notifying.
     */
    final synchronized boolean claimLoad() {
        boolean result;
        if (claimed)
            result = false;
        else {
            claimed = true;
            result = true;
        }
        return result;
    }

    void reportError(int errorCode, String errorMsg) {
        if (AdSettings.isDebug()) {
            Log.d("Acme.ad.MVNativeAd", "onAdError:" + errorCode + this + " errorMsg:" + errorMsg);
        }
        // Destroys in both branches; only the first claimer also reports, so a failure after a
        // success, or a second failure, stays silent.
        if (!claimLoad()) {
            destroy();
        } else {
            destroy();
            if (listener != null) {
                listener.onAdError(this, errorCode, "mobvista errorcode:" + errorMsg);
            }
        }
    }

    private void warnIfDirectAccess() {
        if (this.isTemplate3()) {
            if (AdSettings.isDebug()) {
                Log.e("Acme.ad.MVNativeAd", "多模板不要调用这个方法来获取!", new RuntimeException());
            }
        }
    }
}
