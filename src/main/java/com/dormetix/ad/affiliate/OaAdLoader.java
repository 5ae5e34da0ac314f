/*
 * Native ad loader for the oa endpoint, built on AffNativeAd. It supplies the base URL, ages
 * cached ads by the placement's cache duration and filters parsed records. parseAd keeps a record
 * only if it has an id and a click URL, and debug builds also drop ads whose package is already
 * installed.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;
import android.text.TextUtils;

import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.util.AdUtils;

import org.json.JSONObject;

public class OaAdLoader extends AffNativeAd {
    private String spaId = null;

    public OaAdLoader(Context context, String placement, String placementId) {
        super(context, placement, placementId);
    }

    @Override
    public boolean isExpired() {
        return lastLoadTime == 0 || System.currentTimeMillis() - lastLoadTime > AdSettings.getCacheDuration(placementId);
    }

    @Override
    protected String buildRequestUrl() {
        return super.buildRequestUrl();
    }

    @Override
    protected String getBaseUrl() {
        // When spaId is set, the URL gets a spa parameter and a trailing &, so more parameters can
        // follow; for example, spaId abc gives oa?spa=abc&.
        return TextUtils.isEmpty(spaId) ? "http://i.adserver.example/oa?" : ("http://i.adserver.example/oa?spa=" + spaId + "&");
    }

    private final boolean debugEnabled = AdSettings.isDebug();

    @Override
    protected AffAdData parseAd(JSONObject json, String fullUrl) {
        OaAdItem ad = new OaAdItem(json, fullUrl);
        // A record with an id and a click URL passes when debug is off, when it has no package
        // name, or when that package isn't installed.
        return ad != null && ad.id != null && !TextUtils.isEmpty(ad.clickUrl)
                && (!debugEnabled || TextUtils.isEmpty(ad.packageName) || !AdUtils.isPackageInstalled(context, ad.packageName)) ? ad : null;
    }
}
