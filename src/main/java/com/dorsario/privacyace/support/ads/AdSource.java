/*
 * Common contract for one native ad: load it, read its text and image URLs, register its views,
 * and check whether it is loaded, refreshable or expired.
 */
package com.dorsario.privacyace.support.ads;

import android.view.View;

import java.util.List;

public interface AdSource {
    void load();
    void setListener(AdLoadListener listener);
    String getHeadline();
    String getBody();
    String getCallToAction();
    void registerView(View container, List<View> views);
    String getIconUrl();
    String getImageUrl();
    void destroy();

    boolean isLoaded();
    boolean isRefreshable();
    boolean isExpired();
}
