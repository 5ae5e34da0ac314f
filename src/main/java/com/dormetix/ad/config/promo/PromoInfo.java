package com.dormetix.ad.config.promo;

import com.dormetix.ad.affiliate.AffAdData;

import org.json.JSONObject;

class PromoInfo extends AffAdData {

    String packageName;

    /**
     * 自营广告
     */
    protected PromoInfo(JSONObject jobject, String transedImpId) {
        super(jobject, transedImpId);
        // optString gives an empty string when packageName is absent, which makes PromoAd skip the
        // installed-package check.
        packageName = jobject.optString("packageName");
    }

}
