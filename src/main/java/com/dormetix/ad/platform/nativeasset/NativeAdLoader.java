package com.dormetix.ad.platform.nativeasset;

import android.content.Context;

import com.dormetix.ad.factory.NativeAdLoaderFactory;
import com.dormetix.ad.nativeapi.AppInstallCallback;
import com.dormetix.ad.nativeapi.ContentAdCallback;
import com.dormetix.ad.nativeapi.NativeAdCallback;
import com.dormetix.ad.nativeasset.AdLoadListener;
import com.dormetix.ad.nativeasset.AdSignal;
import com.dormetix.ad.nativeasset.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Runs one native ad load on the AdMob loader: onLoad sets it up for the ad unit, onReady and
 * onAdReceived register its callbacks, onStart loads.
 */
public class NativeAdLoader implements AdLoadListener {

    private com.dormetix.ad.nativeapi.NativeAdLoader loader;

    @Override
    public void onLoad(Context ctx, String placementId) {
        loader = NativeAdLoaderFactory.create(ctx);
        loader.init(ctx, placementId);
    }

    @Override
    public void onReady(AdSignal adSignal) {
        loader.setAdListener(new NativeAdCallback());
    }

    @Override
    public void onAdReceived(NativeAd ad) {
        // AdmobAd hands in no listener to give the received ads to, so they stop here.
        loader.setContentCallback(new ContentAdCallback() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
            }
        });
        loader.setAppInstallCallback(new AppInstallCallback() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
            }
        });
    }

    @Override
    public void onStart() {
        loader.load();
    }
}
