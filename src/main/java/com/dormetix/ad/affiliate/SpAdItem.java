/*
 * Ad record for the sp endpoint that adds package name, ad type, super image URL, banner URL and
 * sponsor text to the base ad data. Missing keys give empty strings or 0.
 */
package com.dormetix.ad.affiliate;

import org.json.JSONObject;

class SpAdItem extends AffAdData {
    String packageName;
    int adType;
    String superImageUrl;
    String bannerUrl;

    private String sponsoredBy;

    protected SpAdItem(JSONObject json, String placement) {
        super(json, placement);
        packageName = json.optString("packageName");
        superImageUrl = json.optString("superImg");
        bannerUrl = json.optString("banner");
        sponsoredBy = json.optString("sponsored");
        adType = json.optInt("adType");
    }
}
