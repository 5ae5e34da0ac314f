/* Stand-in for the Mobvista SDK native campaign (obfuscated name f.b): a Campaign with its ad type and load time. */
package com.mobvista.msdk.f;

import com.mobvista.msdk.api.Campaign;

public class b extends Campaign {
    public static final int TYPE_OFFER = 1;
    /** Native campaigns stay usable this long after their load. */
    static final long TTL_MILLIS = 3600000L;

    private final int adType;
    final long loadedAt;

    public b(String title, String description, String callToAction, String iconUrl, String imageUrl, String clickUrl, double rating, int adType) {
        super(title, description, callToAction, iconUrl, imageUrl, clickUrl, rating);
        this.adType = adType;
        this.loadedAt = System.currentTimeMillis();
    }

    /** The rating. */
    public double z() {
        return getRating();
    }

    /** The title (app name). */
    public String B() {
        return getAppName();
    }

    /** The description. */
    public String E() {
        return getAppDesc();
    }

    /** The call to action. */
    public String F() {
        return getAdCall();
    }

    /** The icon URL. */
    public String G() {
        return getIconUrl();
    }

    /** The cover image URL. */
    public String H() {
        return getImageUrl();
    }

    /** The ad type. */
    public int I() {
        return adType;
    }

    boolean isExpired() {
        return System.currentTimeMillis() - loadedAt > TTL_MILLIS;
    }
}
