package com.dorsario.privacyace.widget.ads;

import android.app.Activity;

/**
 * The dice popup shown between screens. One is kept at a time: asking for another activity or
 * page releases the previous one.
 */
public class InterstitialPopup extends ShakePopup {

    private final String pageKey;

    protected InterstitialPopup(Activity activity, String pageKey) {
        super(activity, pageKey);
        this.pageKey = pageKey;
    }

    /**
     * The popup of the lock screen.
     */
    public static InterstitialPopup create(Activity activity) {
        return create(activity, "lock");
    }

    /**
     * Null when the activity is gone or finishing.
     */
    public static synchronized InterstitialPopup create(Activity activity, String pageKey) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (instance instanceof InterstitialPopup && instance.hostActivity == activity
                && pageKey.equals(((InterstitialPopup) instance).pageKey)) {
            return (InterstitialPopup) instance;
        }
        dismissCurrent();
        InterstitialPopup popup = new InterstitialPopup(activity, pageKey);
        instance = popup;
        return popup;
    }
}
