package com.dorsario.privacyace.widget.ads;

import android.view.View;

/**
 * What AdPopup asks of the popup it fills. Each call carries the token of the showing it is for.
 */
public interface AdCallback {

    /**
     * Shows the placeholder when no ad can be had; false when the token is no longer current.
     */
    boolean prepareAd(PopupToken token);

    /**
     * The layout the ad card is built in, or 0 for a plain one.
     */
    int getLayoutResId();

    /**
     * Shows the ad's view; onDismiss runs when it goes away, or at once if it cannot be shown.
     */
    void showAd(PopupToken token, Runnable onDismiss, View contentView);

    void onAdClicked(PopupToken token);

    void onDismissed();
}
