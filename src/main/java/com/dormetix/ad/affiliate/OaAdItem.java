/*
 * Ad record parsed from JSON that adds the package name and the sc scene value to the base ad
 * data.
 */
package com.dormetix.ad.affiliate;

import org.json.JSONObject;

class OaAdItem extends AffAdData {

    String packageName;
    private int scene;

    protected OaAdItem(JSONObject json, String placement) {
        super(json, placement);
        packageName = json.optString("packageName");
        scene = json.optInt("sc");
    }
}
