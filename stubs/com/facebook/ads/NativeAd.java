/* Stand-in for Facebook Audience Network NativeAd: answers a load with a plain ad built from the placement id, no network. */
package com.facebook.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.example.ads.ImageHost;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private ImpressionListener impressionListener;

    private String title;
    private String body;
    private String callToAction;
    private Image icon;
    private Image cover;
    /**
     * The loaded ad's action data. Callers read its Uri by reflection as field "l", then "d".
     */
    private ActionData l;

    private View registeredView;
    private final List<View> clickViews = new ArrayList<>();
    private boolean impressionLogged;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setImpressionListener(ImpressionListener listener) {
        this.impressionListener = listener;
    }

    /**
     * Loads: on the main looper, an empty placement id fails with INTERNAL_ERROR_CODE, any other
     * fills the assets from the placement id and reports the load.
     */
    @Override
    public void loadAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (adListener != null) {
                        adListener.onError(NativeAd.this, new AdError(AdError.INTERNAL_ERROR_CODE, "placement id is empty"));
                    }
                    return;
                }
                String base = "https://ads.example/fb/" + Uri.encode(placementId);
                title = "Sponsored: " + placementId;
                body = "A plain ad answered for placement " + placementId;
                callToAction = "Learn More";
                icon = new Image(ImageHost.url("fb/" + Uri.encode(placementId) + "/icon.png", 128, 128));
                cover = new Image(ImageHost.url("fb/" + Uri.encode(placementId) + "/cover.png", 1200, 627));
                l = new ActionData(Uri.parse("fbad://open_link?link=" + Uri.encode(base + "/landing")));
                impressionLogged = false;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    /** Destroys: drops the views, listeners and loaded assets. */
    @Override
    public void destroy() {
        unregisterView();
        adListener = null;
        impressionListener = null;
        title = null;
        body = null;
        callToAction = null;
        icon = null;
        cover = null;
        l = null;
    }

    /** The icon image. */
    public Image getAdIcon() {
        return icon;
    }

    /** The cover image. */
    public Image getAdCoverImage() {
        return cover;
    }

    /** The title. */
    public String getAdTitle() {
        return title;
    }

    /** The body text. */
    public String getAdBody() {
        return body;
    }

    /** The call-to-action text. */
    public String getAdCallToAction() {
        return callToAction;
    }

    /**
     * Registers the ad's view: a click on one of clickableViews (or on the view when the list is
     * empty) is reported and opens the ad's link; the first time the view is attached counts as
     * the impression.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        unregisterView();
        registeredView = view;
        if (clickableViews != null && !clickableViews.isEmpty()) {
            clickViews.addAll(clickableViews);
        } else {
            clickViews.add(view);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        };
        for (View clickView : clickViews) {
            clickView.setOnClickListener(clickListener);
        }
        final View shown = view;
        view.post(new Runnable() {
            @Override
            public void run() {
                if (registeredView == shown && !impressionLogged && impressionListener != null) {
                    impressionLogged = true;
                    impressionListener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }

    /** Unregisters the view. */
    public void unregisterView() {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews.clear();
        registeredView = null;
    }

    /** Opens the ad's link, then reports the click (the listener may destroy the ad). */
    private void onClicked() {
        if (l != null) {
            String link = l.d.getQueryParameter("link");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
        if (adListener != null) {
            adListener.onAdClicked(this);
        }
    }

    /** An image asset of the ad. */
    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        /** The image URL. */
        public String getUrl() {
            return url;
        }
    }

    static class ActionData {
        /** The ad's action Uri: fbad://open_link?link=... */
        final Uri d;

        ActionData(Uri d) {
            this.d = d;
        }
    }
}
