/*
 * Native ad loader for the sp endpoint, built on AffNativeAd. It picks the cover URL by ad type,
 * ages ads by the placement's cache duration, extends the request URL and filters parsed records.
 * In debug builds the request excludes this app and any installed package from a fixed list.
 * parseAd also rejects ads whose package is installed by throwing.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.util.AdUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpAdLoader extends AffNativeAd {

    private static final boolean debugEnabled = AdSettings.isDebug();

    public SpAdLoader(Context context, String placement, String placementId) {
        super(context, placement, placementId);
    }

    @Override
    public String getImageUrl() {
        if (data == null) {
            return null;
        }
        SpAdItem item = (SpAdItem) data;
        // adType 1 uses the super image, 2 uses the base img field and 3 uses the banner; 0, which
        // a missing key gives, or any other value returns null.
        if (item.adType == 1) {
            return item.superImageUrl;
        } else if (item.adType == 2) {
            return item.img;
        } else if (item.adType == 3) {
            return item.bannerUrl;
        }
        return null;
    }

    @Override
    public boolean isExpired() {
        return lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime > AdSettings.getCacheDuration(placementId);
    }

    @Override
    protected String buildRequestUrl() {
        StringBuilder sb = new StringBuilder(super.buildRequestUrl());
        // requestAdType returns null, so no ad_type parameter is appended.
        String adType = requestAdType();
        if (!TextUtils.isEmpty(adType)) {
            sb.append("&ad_type=").append(adType);
        }
        // In debug, the exclude value starts with this app's package and appends each listed
        // package that is installed, separated by commas. For example, with only the second listed
        // package installed it becomes exclude=<own package>,<second package>.
        if (debugEnabled) {
            sb.append("&").append("exclude=")
                    .append(context.getPackageName());
            List<String> excludeAppPkns = new ArrayList<>();
            excludeAppPkns.add("com.dorsario.privacyace");
            excludeAppPkns.add("com.lazyswipe");
            excludeAppPkns.add("com.qiigame.flocker.global");
            for (String pkn : excludeAppPkns) {
                if (AdUtils.isPackageInstalled(context, pkn)) {
                    sb.append(",").append(pkn);
                }
            }
        }
        return sb.toString();
    }

    private String requestAdType() {
        return null;
    }

    @Override
    protected String getBaseUrl() {
        return "http://i.adserver.example/spads?";
    }

    @Override
    protected AffAdData parseAd(JSONObject json, String url) throws Exception {
        SpAdItem ad = new SpAdItem(json, url);
        if (ad == null || ad.id == null || TextUtils.isEmpty(ad.clickUrl)) {
            ad = null;
        } else {
            if (debugEnabled) {
                if (!TextUtils.isEmpty(ad.packageName)
                        && AdUtils.isPackageInstalled(context, ad.packageName)) {
                    // In debug, an installed package is rejected by an exception rather than by
                    // returning null as in the missing-id case.
                    throw new Exception("package exist so we ignore it");
                }
            }
        }
        return ad;
    }
}
