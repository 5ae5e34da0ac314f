/*
 * Wraps a Google native ad loader behind the NativeAd interface. load installs three adapters, for
 * app-install ads, content ads and failures. These write images into adMain, adSecond and
 * adOverride and then call onLoaded or onLoadFailed, which store the texts, stamp loadTime and
 * notify the listener. The icon comes from adOverride (a content ad's logo) in preference to
 * adMain (an app-install icon). attachTo wraps the caller's ad view inside the renderer's
 * container, and unregisterView puts it back. An impression is reported to the stats helper at
 * most once per registration.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.factory.NativeAdLoaderFactory;
import com.dormetix.ad.nativeapi.AdImage;
import com.dormetix.ad.nativeapi.NativeAdBinder;
import com.dormetix.ad.nativeapi.NativeAdLoader;
import com.dormetix.ad.nativeapi.NativeAdRenderer;
import com.dormetix.ad.nativeapi.NativeAdViews;
import com.dormetix.ad.util.AdStatHelper;
import com.dormetix.app.AppLog;

import java.util.List;

public class GgNativeAdWrapper implements NativeAd {
    private String adUnitId = null;
    private String statsKey = null;
    private String placementId = null;
    private NativeAdLoader ggNativeAd;
    private boolean refreshing = false;
    /**
     * Set by the first reportImpression and cleared by unregisterView, so each registration
     * reports only one impression.
     */
    private boolean reported;

    /**
     * Container that attachTo moves the ad view into; wrappedView records which caller view it
     * holds, so detachAdView can put that view back.
     */
    private ViewGroup containerView;
    private View wrappedView = null;

    private long loadTime;
    private long shownTime;
    private NativeAdListener listener;

    public GgNativeAdWrapper(Context context, String adUnitId, String ggPlacementId, String statsKey, String placementId) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.statsKey = statsKey;

        // If creating or configuring the loader fails, ggNativeAd is left null, which makes
        // isReady false and turns load into a no-op.
        try {
            ggNativeAd = NativeAdLoaderFactory.create(context);
            if (ggNativeAd != null) {
                ggNativeAd.init(context, ggPlacementId);
                ggNativeAd.setImageOrientation(2);
                ggNativeAd.setReturnUrlsForImageAssets(true);
            }
        } catch (Throwable e) {
            AppLog.log("Acme.ad.GGNativeAd", "init ggNativeAd error:", e);
            ggNativeAd = null;
        }
        AppLog.log("Acme.ad.GGNativeAd", "init ggNativeAd:" + isReady());
    }

    /**
     * Prefers adOverride over adMain and returns null when the chosen image is missing or has no
     * URI.
     */
    public String getIconUrl() {
        AdImage icon = null;
        if (adOverride != null) {
            icon = adOverride;
        } else if (adMain != null) {
            icon = adMain;
        }
        return icon != null && icon.getUri() != null ? icon.getUri().toString() : null;
    }

    public String getImageUrl() {
        AdImage image = getAdSecond();
        return image != null && image.getUri() != null ? image.getUri().toString() : null;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    /**
     * Package-private so the adapters can write them. adOverride is cleared at each load, so an
     * earlier content-ad logo cannot outrank a newly loaded app-install icon.
     */
    AdImage adMain;
    AdImage adSecond;
    AdImage adOverride;
    private NativeAdBinder primaryAd;
    private NativeAdRenderer secondaryAd;

    private CharSequence title;
    private CharSequence body;
    private CharSequence callToAction;

    @Override
    public void load() {
        // Without a loader nothing is requested, and no listener callback will follow.
        if (isReady()) {
            // New adapters are made for every load, each bound to this wrapper; whichever ad
            // format the SDK returns ends in onLoaded.
            ggNativeAd.setAppInstallCallback(new GgLoadAdapter(this));
            ggNativeAd.setContentCallback(new GgClickAdapter(this));
            ggNativeAd.setAdListener(new GgBaseAdapter(this));
            adOverride = null;
            ggNativeAd.load();
        }
    }

    /**
     * A callback adapter received the ad and set its images: its texts are kept and the listener
     * is told.
     */
    void onLoaded(CharSequence title, CharSequence body, CharSequence callToAction) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        // Stamped before the listener is told, so isExpired is false inside onAdLoaded.
        loadTime = System.currentTimeMillis();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    void onLoadFailed(int errorCode) {
        AppLog.log("Acme.ad.GGNativeAd", "onAdError errorCode:" + errorCode);
        if (listener != null) {
            listener.onAdError(this, errorCode, "admob errorcode:" + errorCode);
        }
    }

    @Override
    public void markShown() {
        if (shownTime == 0)
            shownTime = System.currentTimeMillis();
    }

    @Override
    public void registerView(View targetView, List<View> clickableViews) {
        // Only reports the impression; the given views are not used here.
        reportImpression();
    }

    /**
     * Renders through secondaryAd before binding through primaryAd, each only if present, and then
     * reports the impression once.
     */
    public void attachListener(NativeAdViews adViews) {
        if (secondaryAd != null) {
            secondaryAd.renderAd(adViews);
        }

        if (primaryAd != null) {
            primaryAd.bindAd(adViews);
        }
        reportImpression();
    }

    @Override
    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        // Only detaches the views and resets the impression flag; the loader is not released here.
        unregisterView();
    }

    private void reportImpression() {
        if (!reported) {
            reported = true;
            AdStatHelper.reportSimple(statsKey, getSourceName());
        }
    }

    @Override
    public boolean isReady() {
        return ggNativeAd != null;
    }

    public AdImage getAdMain() {
        return adMain;
    }

    public AdImage getAdSecond() {
        return adSecond;
    }

    public AdImage getAdOverride() {
        return adOverride;
    }

    public boolean hasPrimaryAd() {
        return primaryAd != null;
    }

    @Override
    public boolean isClickable() {
        // True when the chosen icon has a URL but no drawable, or the cover has a URL but no
        // drawable. For example, with adOverride null and adMain holding a URI but no drawable,
        // the result is true.
        AdImage icon = null;
        if (adOverride != null) {
            icon = adOverride;
        } else if (adMain != null) {
            icon = adMain;
        }
        return icon != null && icon.getDrawable() == null && !TextUtils.isEmpty(getIconUrl())
                || (adSecond != null && adSecond.getDrawable() == null && !TextUtils.isEmpty(getImageUrl()));

    }

    @Override
    public boolean isExpired() {
        // True before any load (loadTime is 0) or once the age exceeds the placement's cache
        // duration.
        return loadTime == 0 || System.currentTimeMillis() - loadTime > AdSettings.getCacheDuration(placementId);
    }

    @Override
    public long getShownDuration() {
        return shownTime != 0 ? System.currentTimeMillis() - shownTime : 0;
    }

    public ViewGroup getAdContainer() {
        // Cached once it is found. When both renderers exist, primaryAd's container wins because
        // it is assigned last.
        if (containerView == null) {
            if (secondaryAd != null) {
                containerView = secondaryAd.getAdContainer();
            }
            if (primaryAd != null) {
                containerView = primaryAd.getAdContainer();
            }
        }

        // Debug builds fail fast when there is no container; release builds return null, so
        // callers must check for it.
        if (containerView == null && AdSettings.isDebug()) {
            throw new RuntimeException("adview is null");
        }
        return containerView;
    }

    @Override
    public String getSourceName() {
        return "gg";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    /**
     * Takes adView out of its parent and puts the container there, copying adView's layout params,
     * then adds adView inside the container at the given width and height. It returns early when
     * the container or adView is null.
     */
    public void attachTo(View adView, int width, int height) {
        containerView = getAdContainer();
        if (containerView == null)
            return;

        if (adView == null)
            return;

        if (containerView.getParent() != null || wrappedView != null) {
            // A view that already has a parent can't be added again, so the earlier placement is
            // undone, restoring its view, and the container is looked up again.
            detachContainer();
            containerView = getAdContainer();
        }
        if (containerView == null)
            return;

        wrappedView = adView;

        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            if (adView.getLayoutParams() != null) {
                containerView.setLayoutParams(adView.getLayoutParams());
            }
            parent.removeView(adView);
            parent.addView(containerView);
        }

        containerView.addView(adView, width, height);
    }

    private void detachContainer() {
        if (containerView != null) {
            detachAdView(containerView);
            containerView = null;
        }
    }

    /**
     * Reverses attachTo. It takes the recorded view, or the container's last child if none was
     * recorded, out of the container and gives it the container's layout params. It then removes
     * the container from its parent and puts the view back there. Views are moved only when their
     * current parent matches.
     */
    private void detachAdView(ViewGroup containerView) {
        ViewGroup parent = (ViewGroup) containerView.getParent();
        View rawView = wrappedView;
        wrappedView = null;

        if (rawView == null) {
            // With zero children, getChildAt(-1) returns null, so nothing is moved out of the
            // container.
            rawView = containerView.getChildAt(containerView.getChildCount() - 1);
        }
        if (rawView != null && rawView.getParent() == containerView) {
            containerView.removeView(rawView);
            if (containerView.getLayoutParams() != null) {
                rawView.setLayoutParams(containerView.getLayoutParams());
            }
        }

        if (parent != null) {
            parent.removeView(containerView);
            if (rawView != null && rawView.getParent() == null) {
                parent.addView(rawView);
            }
        }
    }

    @Override
    public void unregisterView() {
        // Layout exceptions are logged, not thrown. The impression flag is reset either way, so
        // the next registerView or attachListener reports again.
        try {
            detachContainer();
        } catch (Exception e) {
            AppLog.log("Acme.ad.GGNativeAd", "error", e);
        }
        reported = false;
    }
}
