/*
 * Holds one ad record parsed from a server JSON object and hands out its tracking URLs, either raw
 * or with macros filled in by AdUtils.replaceMacros using the stored placement. Missing URL and
 * image keys come back from optString as empty strings, and text keys default to empty explicitly.
 */
package com.dormetix.ad.affiliate;

import android.content.Context;

import com.dormetix.ad.util.AdUtils;

import org.json.JSONObject;

public class AffAdData {

    public String placement;
    public String id;
    public String clickUrl;
    public String clickLogUrl;
    public String impUrl;
    public String icon;
    public String img;
    public String title;
    public String text;
    public String cta;
    public String rating;

    /**
     * The placementId argument is kept as placement so that the resolve methods can pass it to
     * macro replacement.
     */
    protected AffAdData(JSONObject obj, String placementId) {
        placement = placementId;
        id = obj.optString("id");
        clickUrl = obj.optString("clkUrl");
        clickLogUrl = obj.optString("clkLogUrl");
        impUrl = obj.optString("impUrl");

        icon = obj.optString("icon");
        img = obj.optString("img");
        title = obj.optString("title", "");
        text = obj.optString("text", "");
        cta = obj.optString("cta", "");
        rating = obj.optString("rating", "");
    }

    /**
     * With appendMore false the stored URL is returned unchanged. The impression and click-log
     * resolvers below follow the same rule.
     */
    public String resolveClickUrl(Context context, boolean appendMore) {
        return appendMore ? AdUtils.replaceMacros(context, clickUrl, placement) : clickUrl;
    }

    public String resolveImpUrl(Context context, boolean appendMore) {
        return appendMore ? AdUtils.replaceMacros(context, impUrl, placement) : impUrl;
    }

    public String resolveClickLogUrl(Context context, boolean appendMore) {
        return appendMore ? AdUtils.replaceMacros(context, clickLogUrl, placement) : clickLogUrl;
    }

    public String getId() {
        return id;
    }

}
