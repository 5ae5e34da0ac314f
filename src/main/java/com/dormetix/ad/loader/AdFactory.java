/*
 * Picks a NativeAd implementation for an ad network id and a placement. An empty placementId is
 * first looked up in AdSettings, and if it is still empty, null is returned. A factory installed
 * through setListener is tried first. Next, fixed ids map to built-in wrappers, matched
 * case-insensitively. Any other id is matched exactly against the configured AdInfo entries and
 * loaded as a plugin through SdkAdLoader.
 */
package com.dormetix.ad.loader;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.affiliate.AdRequest;
import com.dormetix.ad.affiliate.AffNativeAd;
import com.dormetix.ad.affiliate.FbNativeAdWrapper;
import com.dormetix.ad.affiliate.GgNativeAdWrapper;
import com.dormetix.ad.affiliate.MvNativeAdWrapper;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.OaAdLoader;
import com.dormetix.ad.affiliate.SpAdLoader;
import com.dormetix.config.AdInfo;
import com.dormetix.config.ConfigManager;

import java.util.List;

class AdFactory {
    
    /**
     * Static and shared by every call. It is set by setListener, and null means no override.
     */
    private static AdLoaderFactory loaderFactory = null;

    static NativeAd createAd(Context context, String adId, String placement, String placementId) {
        
        Context appContext = context.getApplicationContext();
        
        NativeAd adloader = null;
        
        if (TextUtils.isEmpty(placementId)) {
            placementId = AdSettings.getInstance().getPlacementId(adId, placement);
        }
        
        if (!TextUtils.isEmpty(placementId)) {
            
            if (loaderFactory != null) {
                // A null result from the custom factory falls through to the built-in selection
                // instead of failing.
                NativeAd ad = loaderFactory.create(adId, placement, placementId);
                if (ad != null) {
                    return ad;
                }
            }
            
            // The stats key is looked up by placement and passed only to the gg wrapper and to
            // plugin requests.
            String statsKey = AdSettings.getInstance().getStatsKey(placement);
            if (!TextUtils.isEmpty(placementId)) {
                if ("fb".equalsIgnoreCase(adId)) {
                    return new FbNativeAdWrapper(appContext, placementId, adId);
                } else if ("gg".equalsIgnoreCase(adId)) {
                    return new GgNativeAdWrapper(appContext, placement, placementId, statsKey, adId);
                } else if ("mv".equalsIgnoreCase(adId)) {
                    return new MvNativeAdWrapper(appContext, placement, placementId, adId);
                } else if ("an".equalsIgnoreCase(adId)) {
                    return new AffNativeAd(appContext, placement, adId);
                } else if ("oa".equalsIgnoreCase(adId)) {
                    return new OaAdLoader(appContext, placement, adId);
                } else if ("so".equalsIgnoreCase(adId)) {
                    return new SpAdLoader(appContext, placement, adId);
                } else {
                    // Unknown ids are compared against config names case-sensitively, unlike the
                    // fixed ids above. If the plugin class cannot be found or constructed, loadAd
                    // returns null, and so does this method.
                    List<AdInfo> configs = ConfigManager.getInstance(appContext).getAds();
                    if (configs != null) {
                        for (AdInfo config : configs) {
                            if (config.getName() != null && config.getName().equals(adId)) {
                                // only the first matching config is tried
                                AdRequest request = new AdRequest(placement, placementId, adId, statsKey);
                                adloader = new SdkAdLoader(config).loadAd(appContext, request);
                                break;
                            }
                        }
                    }
                }
            }
        }
        
        // Null when there is no placementId, no matching config, or a failed plugin load.
        return adloader;
    }
    
    static void setListener(AdLoaderFactory listener) {
        loaderFactory = listener;
    }
}
