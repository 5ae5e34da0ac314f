/*
 * Requests a wallpaper result for a showing popup and turns it into cover content. requestCover
 * starts an AdRequester call and posts a timeout; RequestCallback cancels the timeout on any
 * reply, then calls showCover on success or notifyFallback on failure. If the timeout fires first,
 * the popup gets its text card through prepareAd. showCover loads the bitmap from a looper-thread
 * loader that this class starts in its constructor and stops in releaseCache.
 */
package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.base.util.ThreadHelper;
import com.dorsario.privacyace.ui.view.CoverImageView;
import com.dorsario.privacyace.util.NetworkUtil;
import com.dorsario.privacyace.util.bitmap.BitmapLoader;
import com.dorsario.privacyace.util.store.StorePaths;
import com.dorsario.privacyace.util.AdRequestListener;
import com.dorsario.privacyace.util.AdRequester;
import com.dorsario.privacyace.util.WallpaperHolder;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class CoverLoader {

    private static final String coverDirPath = StorePaths.coverDir;

    private final String pageKey;
    ShakePopup popup;
    /**
     * Bound to the looper of the thread that builds this loader; it holds the pending timeout
     * until RequestCallback removes it.
     */
    Handler handler = new Handler();

    private BitmapLoader cache;

    public CoverLoader(Activity screen_activity, String pageKey, ShakePopup popup) {
        this.pageKey = pageKey;
        this.popup = popup;
        if (this.cache == null) {
            // Starts the cover loader thread over the cover directory; releaseCache stops it, so
            // showCover needs to run before release.
            this.cache = ThreadHelper.startLooperThread(screen_activity, coverDirPath, null);
        }
    }

    public synchronized void requestCover(Activity activity, PopupToken token, AdPopup fallback) {
        // The same runnable object is posted here and later passed to removeCallbacks, which
        // matches by identity, so the callback must hold this exact instance.
        Runnable timeout_runnable = new PopupTimeoutTask(this, token);

        AdRequester loader = new AdRequester();
        App app = App.getInstance();

        AdRequestListener listener = new RequestCallback(this, timeout_runnable, activity, token, fallback);

        loader.request(app, listener);

        // With any connection the timeout is 7000 ms; offline it is 5000 ms. After that the popup
        // shows its text card if the token is still current.
        if (NetworkUtil.isMobileConnected(activity) || NetworkUtil.isWifiConnected(activity)) {
            handler.postDelayed(timeout_runnable, 7000);
        } else {
            handler.postDelayed(timeout_runnable, 5000);
        }
    }

    protected void showCover(final Activity activity, PopupToken token, final WallpaperHolder result) {
        CoverKeySource source = new CoverKeySource(this, result);
        // loadNow returns synchronously here, so the bitmap is ready before the view is built.
        Bitmap bitmap = this.cache.loadNow(source).bitmap;

        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup coverView = (ViewGroup) inflater.inflate(R.layout.bm, null);

        CoverImageView coverImageView = (CoverImageView) coverView.findViewById(R.id.ik);
        coverImageView.setOnClickListener(new CoverClickListener(this, activity, result));
        coverImageView.setCoverBitmap(bitmap, true);

        View closeButton = coverView.findViewById(R.id.il);

        View.OnClickListener closeListener = new CloseClickListener(this, activity, result);
        closeButton.setOnClickListener(closeListener);

        Runnable onDismiss = new BitmapRecycleTask(this, bitmap);
        // Mode 2 marks cover content. If the token is stale, tryShow runs the recycle task at once
        // and nothing is shown.
        popup.tryShow(token, onDismiss, coverView, 2);
    }

    final void notifyFallback(Activity activity, PopupToken context, AdPopup fallback) {
        if (fallback != null) {
            // Runs through runOnUiThread, so the fallback is displayed on the UI thread whatever
            // thread delivers the request result; a null fallback means nothing is shown.
            activity.runOnUiThread(new FallbackTask(this, fallback, activity, context));
        }
    }

    final void closeCover() {
        if (popup != null) {
            popup.dismissPopup();
        }
    }

    void releaseCache() {
        ThreadHelper.stopLooperThread(this.cache);
    }
}
