/*
 * Shows the fallback AdPopup for the same activity and token; CoverLoader posts it to the UI
 * thread when the cover request fails.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;

class FallbackTask implements Runnable {
    final CoverLoader owner;
    final AdPopup fallback;
    final Activity activity;
    final PopupToken token;

    FallbackTask(CoverLoader owner, AdPopup fallback, Activity activity, PopupToken token) {
        this.owner = owner;
        this.fallback = fallback;
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void run() {
        fallback.display(activity, token);
    }
}
