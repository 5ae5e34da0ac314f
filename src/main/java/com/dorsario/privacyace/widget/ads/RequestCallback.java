/*
 * Receives the wallpaper request result for one token. On success it records a tag and shows the
 * cover; otherwise it shows the fallback ad popup. It cancels the pending timeout in both cases.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;

import com.dorsario.privacyace.util.tag.TagLastSeen;
import com.dorsario.privacyace.util.AdRequestListener;
import com.dorsario.privacyace.util.WallpaperHolder;

class RequestCallback implements AdRequestListener {
    final CoverLoader owner;
    final Runnable onTimeout;
    final Activity activity;
    final PopupToken token;
    final AdPopup fallback;

    RequestCallback(CoverLoader owner, Runnable onTimeout, Activity activity, PopupToken token, AdPopup fallback) {
        this.owner = owner;
        this.onTimeout = onTimeout;
        this.activity = activity;
        this.token = token;
        this.fallback = fallback;
    }

    @Override
    public void onResult(boolean success, WallpaperHolder result) {
        // Success needs both the flag and a non-null result; a true flag with a null result takes
        // the fallback path.
        if (success && result != null) {
            TagLastSeen.markSeen("perf_has_requested_wallpaper");

            // The timeout is removed before the cover is shown, so the text card does not also get
            // scheduled for this reply.
            owner.handler.removeCallbacks(onTimeout);

            owner.showCover(activity, token, result);
        } else {
            owner.handler.removeCallbacks(onTimeout);
            owner.notifyFallback(activity, token, fallback);
        }
    }
}
