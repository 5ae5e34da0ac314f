/*
 * Wraps a loader from AdLoaderFactory as an ad source and also exposes its content through both
 * content interfaces. The constructor creates the loader and starts it for the shared unit id.
 * load then registers callbacks, starts the loader, stamps the load time and records a show.
 * Clicks come in through either bindClickable overload, which records every bound view so destroy
 * can detach their listeners. Neither URL getter supplies an image; content is read as text fields
 * and drawables.
 */
package com.dorsario.privacyace.support.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.dorsario.privacyace.component.particle.EventTracker;
import com.dorsario.privacyace.util.ads.loader.AdLoaderFactory;
import com.dormetix.ad.nativeasset.NativeAd;
import com.dormetix.ad.nativeasset.AdSignal;
import com.dormetix.ad.nativeasset.AdvertiserAssetType;
import com.dormetix.ad.nativeasset.AssetListener;
import com.dormetix.ad.nativeasset.NativeAdListener;
import com.dormetix.ad.platform.nativeasset.NativeAdLoader;
import com.dormetix.ad.nativeasset.NativeAssetType;

import java.util.ArrayList;
import java.util.List;

public class AdmobAd implements AdSource, NativeAdContent, LogoAdContent {
    private NativeAdLoader adLoader;

    private String body;
    private String callToAction;
    private String headline;
    private String iconUrl;

    private Drawable iconImage, coverImage, logoImage, adChoicesImage;

    private EventTracker adCallback;
    /**
     * Zero until load runs. isExpired treats zero as expired.
     */
    private long loadTime;
    /**
     * These fields are package-private. bindClickable and performClick forward to whichever of the
     * two SDK-side listeners is non-null.
     */
    AdLoadListener listener;
    NativeAdListener nativeAd;
    AssetListener adView;


    // The placement is not used; every placement shares one ad unit.
    private static String resolveAdUnitId(String placement) {
        return "ADMOB_AD_UNIT_ID";

    }

    public AdmobAd(Context context, String placement, EventTracker callback) {

        adCallback = callback;
        // The factory may return null. In that case nothing is started, isLoaded is false and load
        // does nothing.
        adLoader = AdLoaderFactory.create(context);

        if (adLoader != null)
            adLoader.onLoad(context, resolveAdUnitId(placement));

    }

    @Override
    public boolean isLoaded() {
        // True as soon as a loader exists, before any ad has arrived.
        return adLoader != null;
    }
    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean isExpired() {
        // 1000*60*60 is 3,600,000 ms. An ad loaded at t is still fresh at t+59 min and expired at
        // t+61 min.
        return loadTime == 0 || System.currentTimeMillis() - loadTime > (1000 * 60 * 60);
    }


    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    @Override
    public Drawable getAdChoicesImage() {
        return adChoicesImage;
    }

    @Override
    public Drawable getIconImage() {
        return iconImage;
    }

    @Override
    public Drawable getLogoImage() {
        return logoImage;
    }

    @Override
    public Drawable getCoverImage() {
        return coverImage;
    }

    @Override
    public boolean isReady() {
        return coverImage != null && !TextUtils.isEmpty(iconUrl);
    }
    @Override
    public void bindClickable(final AdvertiserAssetType type, View view, final Runnable onClick) {
        // A null view is ignored. Each bound view is recorded, so binding the same view twice
        // records it twice; the newer click listener replaces the older one.
        if (view != null) {
            clickableViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click is handled in three steps. First the SDK-side listener is told
                    // which asset was tapped. Then the host listener gets a click report, but only
                    // for the five content asset types and only when it is set. Last, the caller's
                    // action runs.
                    if (type != null && nativeAd != null) {
                        nativeAd.onAdvertiserAsset(type);
                    }

                    if (listener != null && (type == AdvertiserAssetType.ASSET_BODY || type == AdvertiserAssetType.ASSET_HEADLINE ||
                            type == AdvertiserAssetType.ASSET_CALL_TO_ACTION || type == AdvertiserAssetType.ASSET_LOGO
                            || type == AdvertiserAssetType.ASSET_IMAGE)) {
                        listener.onAdClicked(AdmobAd.this);
                    }

                    if (onClick != null) {
                        onClick.run();
                    }
                }
            });
        }
    }

    @Override
    public void bindClickable(final NativeAssetType type, View view, final Runnable onClick) {
        if (view != null) {
            clickableViews.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The steps and their order match the advertiser-asset overload, but the tap
                    // is forwarded to adView, and the icon rather than the logo counts as a
                    // content click.
                    if (type != null && adView != null) {
                        adView.onAssetReady(type);
                    }

                    if (listener != null && (type == NativeAssetType.ASSET_BODY || type == NativeAssetType.ASSET_HEADLINE ||
                            type == NativeAssetType.ASSET_CALL_TO_ACTION || type == NativeAssetType.ASSET_ICON
                            || type == NativeAssetType.ASSET_IMAGE)) {
                        listener.onAdClicked(AdmobAd.this);
                    }

                    if (onClick != null) {
                        onClick.run();
                    }
                }
            });
        }
    }

    @Override
    public void destroy() {
        // Only detaches click listeners; the loader is not touched.
        clearClickListeners();
    }

    public void clearClickListeners() {
        if (clickableViews != null) {
            for (View component : clickableViews) {
                component.setOnClickListener(null);
            }
            clickableViews.clear();
        }
    }

    public void performClick() {
        // Only one side is started: nativeAd wins when both are set, and with neither set nothing
        // happens.
        if (nativeAd != null) {
            nativeAd.onStart();
        } else if (adView != null) {
            adView.onStart();
        }
    }

    @Override
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        // Skipped entirely when no loader was created, so loadTime stays 0 and the ad stays
        // expired.
        if (isLoaded()) {

            adLoader.onReady(new AdSignal() {

            });
            adLoader.onAdReceived(new NativeAd() {

            });


            adLoader.onStart();
            // Every call restarts the one-hour expiry window. The show is recorded right away,
            // without waiting for any callback.
            loadTime = System.currentTimeMillis();
            if (adCallback != null) {
                adCallback.recordShow("GG");
            }
        }
    }

    public boolean hasNativeAd() {
        return nativeAd != null;
    }

    /**
     * Filled by both bindClickable overloads and emptied by clearClickListeners.
     */
    private List<View> clickableViews = new ArrayList<>();

    /**
     * Judged by the icon drawable, and an unknown size counts as wide. A null drawable or a
     * non-positive dimension gives true. Otherwise width must exceed height: 320x180 is wide,
     * 100x100 is not.
     */
    public boolean isWideImage() {
        Drawable main = getIconImage();
        return main == null || main.getIntrinsicHeight() <= 0 || main.getIntrinsicWidth() <= 0 ||
                (main.getIntrinsicWidth() > main.getIntrinsicHeight());
    }


    @Override
    public void registerView(View container, List<View> views) {
    }
}
