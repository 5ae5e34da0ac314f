package com.dorsario.privacyace.widget.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsario.privacyace.component.particle.EventTracker;
import com.dorsario.privacyace.component.particle.StatsReporter;
import com.dorsario.privacyace.support.ads.AdLoadListener;
import com.dorsario.privacyace.support.ads.AdMode;
import com.dorsario.privacyace.support.ads.AdPool;
import com.dorsario.privacyace.support.ads.AdRequest;
import com.dorsario.privacyace.support.ads.AdSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a popup showing with a native ad of the page's placement, taken from the shared AdPool.
 * Without an ad the popup shows its placeholder instead.
 */
public class AdPopup {

    private final String pageKey;
    private final AdCallback callback;
    private final AdPool pool;
    private final EventTracker tracker;
    private boolean released = false;

    public AdPopup(Activity activity, String pageKey, AdCallback callback) {
        this.pageKey = pageKey;
        this.callback = callback;
        this.tracker = new EventTracker(StatsReporter.getSourceCode(pageKey));
        this.pool = new AdPool(activity.getApplicationContext(), pageKey, new Handler(Looper.getMainLooper()),
                tracker, AdMode.RATIO);
        File cacheDir = new File(activity.getCacheDir(), "ads");
        cacheDir.mkdirs();
        // Icon and image are both fetched into cacheDir before the ad counts as loaded.
        pool.setCacheDir(cacheDir.getAbsolutePath());
    }

    public void display(final Activity activity, final PopupToken token) {
        released = false;
        pool.obtain(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdSource ad) {
                show(activity, token, (AdRequest) ad);
            }

            @Override
            public void onAdFailed(AdSource ad, String error) {
                if (!released) {
                    callback.prepareAd(token);
                }
            }

            @Override
            public void onAdClicked(AdSource ad) {
                callback.onAdClicked(token);
            }
        });
    }

    /**
     * A showing that ended while the ad loaded gives the ad back to the pool. A shown ad is
     * destroyed when the popup content goes away.
     */
    void show(Activity activity, PopupToken token, final AdRequest request) {
        if (released || token.dismissed || activity.isFinishing()) {
            request.recycleBitmaps();
            pool.recycle(request);
            return;
        }
        View card = buildCard(activity, request);
        PopupPrefs.storeTimestamp(activity, "fb", pageKey, System.currentTimeMillis());
        callback.showAd(token, new Runnable() {
            @Override
            public void run() {
                request.destroy();
                callback.onDismissed();
            }
        }, card);
    }

    /**
     * The request keeps the masked round picture, made from the icon url, as its image bitmap, and
     * the large picture as its icon bitmap.
     */
    private View buildCard(Activity activity, AdRequest request) {
        float density = activity.getResources().getDisplayMetrics().density;
        int layoutResId = callback.getLayoutResId();
        ViewGroup root = layoutResId != 0
                ? (ViewGroup) LayoutInflater.from(activity).inflate(layoutResId, null)
                : new LinearLayout(activity);
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(card);
        root.setLayoutParams(new LinearLayout.LayoutParams((int) (280 * density),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Bitmap picture = request.getIconBitmap();
        if (picture != null) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(picture);
            card.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Bitmap round = request.getImageBitmap();
        if (round != null) {
            ImageView icon = new ImageView(activity);
            icon.setImageBitmap(round);
            int size = (int) (40 * density);
            header.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        header.addView(newText(activity, request.getHeadline(), 18f));
        card.addView(header);
        if (!TextUtils.isEmpty(request.getBody())) {
            card.addView(newText(activity, request.getBody(), 14f));
        }
        Button action = new Button(activity);
        action.setText(request.getCallToAction());
        card.addView(action);

        List<View> clickables = new ArrayList<View>();
        clickables.add(card);
        clickables.add(action);
        request.registerView(card, clickables);
        tracker.recordShow(pageKey);
        return root;
    }

    private TextView newText(Activity activity, String text, float size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(0xFFFEFEFE);
        return view;
    }

    /**
     * Sends the page's ad counts; results of a load still running are dropped.
     */
    public void release() {
        released = true;
        tracker.flush();
    }
}
