package com.dormetix.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.config.AdPreloadPool;
import com.dormetix.ad.config.GlobalAdPreloader;
import com.dormetix.ad.config.HolaAdHelper;
import com.dormetix.ad.loader.AdEventListener;
import com.dormetix.ad.loader.HolaNativeAd;
import com.dormetix.ad.sdkinfo.StatsReporter;
import com.dormetix.app.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the ad SDK for the app. Each ad slot is a placement of the online config, named
 * by its number, with its own preload pool. A loaded ad is shown through getAdView; dismiss puts
 * it back in the pool for a later showing, consume destroys it.
 */
public class AdManager {

    private static AdManager instance;

    private final SparseArray<Slot> slots = new SparseArray<Slot>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Sets up the SDK and its stats session; the global preloader starts filling its pool when
     * Facebook ads can be used.
     */
    public void init(Context context, String appId, String channelId, boolean debug) {
        Context appContext = context.getApplicationContext();
        HolaAdHelper.init(appContext, debug, appId, channelId);
        StatsReporter.initSession(appContext, true);
        GlobalAdPreloader.getInstance(appContext);
    }

    /**
     * The listener hears onAdLoaded once the slot has an ad to show, at once if it has one already.
     * While a load runs, only the listener is replaced.
     */
    public void loadAd(Context context, int slot, AdListener2 listener) {
        final Slot s = getSlot(context, slot);
        s.listener = listener;
        if (s.loading) {
            return;
        }
        if (s.ad != null) {
            if (!s.ad.isAdInvalid()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (s.ad != null && !s.loading && s.listener != null) {
                            s.listener.onAdLoaded();
                        }
                    }
                });
                return;
            }
            s.ad.destroy();
            s.ad = null;
        }
        // A load may fail before obtainOrCreate returns; the slot then has no ad.
        s.loading = true;
        HolaNativeAd ad = s.pool.obtainOrCreate(s);
        if (s.loading) {
            s.ad = ad;
        }
    }

    /**
     * A new view of the slot's loaded ad, registered for its impression and clicks; null while the
     * slot has none.
     */
    public View getAdView(Context context, int slot) {
        Slot s = slots.get(slot);
        NativeAd ad = s == null || s.loading || s.ad == null ? null : s.ad.getAd();
        if (ad == null) {
            return null;
        }
        ad.unregisterView();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Bitmap iconBitmap = copyOf(s.ad.getIconBitmap());
        if (iconBitmap != null) {
            ImageView icon = new ImageView(context);
            icon.setImageBitmap(iconBitmap);
            int size = (int) (40 * density);
            header.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView title = new TextView(context);
        title.setText(ad.getTitle());
        title.setPadding(pad, 0, 0, 0);
        header.addView(title);
        card.addView(header);

        Bitmap coverBitmap = copyOf(s.ad.getCoverBitmap());
        if (coverBitmap != null) {
            ImageView cover = new ImageView(context);
            cover.setAdjustViewBounds(true);
            cover.setImageBitmap(coverBitmap);
            card.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(ad.getBody())) {
            TextView body = new TextView(context);
            body.setText(ad.getBody());
            card.addView(body);
        }
        Button action = new Button(context);
        action.setText(ad.getCallToAction());
        card.addView(action);

        List<View> clickables = new ArrayList<View>();
        clickables.add(card);
        clickables.add(action);
        ad.registerView(card, clickables);
        ad.markShown();
        return card;
    }

    /**
     * The slot's ad left the screen: it goes back to the slot's pool, to be shown again by a later
     * load while it is still valid.
     */
    public void dismiss(Context context, int slot) {
        Slot s = slots.get(slot);
        if (s != null && s.ad != null && !s.loading) {
            NativeAd ad = s.ad.getAd();
            if (ad != null) {
                ad.unregisterView();
            }
            s.pool.recycle(s.ad);
            s.ad = null;
        }
    }

    /**
     * The slot's ad is used up: it is destroyed and the slot forgets its listener.
     */
    public void consume(Context context, int slot) {
        Slot s = slots.get(slot);
        if (s != null) {
            s.listener = null;
            if (s.ad != null) {
                s.ad.destroy();
                s.ad = null;
            }
            s.loading = false;
        }
    }

    /**
     * Views get their own copy, so the ad may recycle its bitmaps while a view still shows them.
     */
    private static Bitmap copyOf(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(bitmap.getConfig(), false);
    }

    private Slot getSlot(Context context, int slot) {
        Slot s = slots.get(slot);
        if (s == null) {
            s = new Slot(context.getApplicationContext(), slot);
            slots.put(slot, s);
        }
        return s;
    }

    private static final class Slot implements AdEventListener {
        final AdPreloadPool pool;
        final int slot;
        HolaNativeAd ad;
        AdListener2 listener;
        boolean loading;

        Slot(Context context, int slot) {
            this.slot = slot;
            this.pool = new AdPreloadPool(context, String.valueOf(slot));
            pool.setFlags(true, true);
            pool.setEnabledBoth(true);
        }

        @Override
        public void onLoaded(HolaNativeAd loaded) {
            AppLog.log("Acme.ad.AdManager", "slot " + slot + " loaded " + (loaded == ad));
        }

        @Override
        public void onComplete(HolaNativeAd loaded) {
            if (loading && (ad == null || loaded == ad)) {
                loading = false;
                ad = loaded;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }

        @Override
        public void onError(HolaNativeAd failed, String reason) {
            AppLog.log("Acme.ad.AdManager", "slot " + slot + " error: " + reason);
            if (loading && (ad == null || failed == ad)) {
                loading = false;
                ad = null;
                failed.destroy();
                if (listener != null) {
                    listener.onAdError();
                }
            }
        }

        @Override
        public void onClick(HolaNativeAd clicked) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }
}
