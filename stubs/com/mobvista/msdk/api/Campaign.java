/* Stand-in for the Mobvista SDK Campaign: one offer with its texts, image addresses and click URL. */
package com.mobvista.msdk.api;

public class Campaign {
    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String iconUrl;
    private final String imageUrl;
    private final String clickUrl;
    private final double rating;

    public Campaign(String appName, String appDesc, String adCall, String iconUrl, String imageUrl, String clickUrl, double rating) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
        this.rating = rating;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public double getRating() {
        return rating;
    }
}
