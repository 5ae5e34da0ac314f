/*
 * Common contract for native ads from several sources: load the ad, read its images and texts once
 * loaded, register and unregister views for interaction, and destroy it. Callers also ask about
 * readiness, expiry, shown time and source to decide whether to show or reuse an ad.
 */
package com.dormetix.ad.affiliate;

import android.view.View;

import java.util.List;

public interface NativeAd {

    void load();

    void markShown();

    /*Image url getter*/
    String getIconUrl();

    String getImageUrl();

    /*Text getter*/
    CharSequence getTitle();

    CharSequence getBody();

    CharSequence getCallToAction();

    /*Default view registration method*/
    void registerView(View targetView, List<View> clickableViews);

    void unregisterView();

    void setListener(NativeAdListener listener);

    void destroy();

    boolean isReady();

    boolean isClickable();

    boolean isExpired();

    long getShownDuration();

    String getPlacementId();

    String getSourceName();

    boolean isExpandable();
}
