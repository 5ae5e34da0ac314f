/* Stand-in for Google Mobile Ads (AdMob) AdLoader: answers a load with a plain native ad built from the request, no network. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.ads.ImageHost;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;
import java.util.List;

public class AdLoader {
    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;
    private final NativeAdOptions options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.contentListener = builder.contentListener;
        this.appInstallListener = builder.appInstallListener;
        this.adListener = builder.adListener;
        this.options = builder.options != null ? builder.options : new NativeAdOptions.Builder().build();
    }

    /**
     * Delivers one ad on the main looper: an app install ad when that format was asked for, else a
     * content ad. An empty unit id or no format asked for fails with ERROR_CODE_INVALID_REQUEST.
     */
    public void loadAd(final PublisherAdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request == null || TextUtils.isEmpty(adUnitId) || (contentListener == null && appInstallListener == null)) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(PublisherAdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                String headline = "Sponsored: " + adUnitId;
                String body = "A plain ad answered for ad unit " + adUnitId;
                boolean portrait = options.getImageOrientation() == NativeAdOptions.ORIENTATION_PORTRAIT;
                List<NativeAd.Image> covers = Collections.singletonList(portrait ? image("cover", 627, 1200) : image("cover", 1200, 627));
                if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(headline, body, "Install", image("icon", 128, 128), covers));
                } else {
                    contentListener.onContentAdLoaded(new NativeContentAd(headline, body, "Open", image("logo", 128, 128), covers));
                }
            }
        });
    }

    /**
     * A placeholder image: a grey drawable of the asset's size, left out when only URLs were asked for.
     */
    private NativeAd.Image image(String name, int width, int height) {
        Uri uri = Uri.parse(ImageHost.url("admob/" + Uri.encode(adUnitId) + "/" + name + ".png", width, height));
        if (options.shouldReturnUrlsForImageAssets()) {
            return new NativeAd.Image(null, uri);
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.LTGRAY);
        drawable.setSize(width, height);
        return new NativeAd.Image(drawable, uri);
    }

    public static class Builder {
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;
        private NativeAdOptions options;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
