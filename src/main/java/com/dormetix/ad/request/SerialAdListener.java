/*
 * Drives the serial request from each ad's callbacks. A failure or timeout of the current ad
 * destroys it and loads the next ready candidate; the request finishes when one ad loads or
 * candidates run out, so at most one result reaches the outer listener. Callbacks from a replaced
 * ad, or after finish or cancel, are dropped.
 */
package com.dormetix.ad.request;

import android.text.TextUtils;

import com.dormetix.app.AppLog;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.NativeAdListener;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.loader.FixedPendingAdFactory;
import com.dormetix.ad.util.AdStatHelper;

class SerialAdListener implements NativeAdListener{

    final SerialRequestHandler handler;

    SerialAdListener(SerialRequestHandler handler){
        this.handler = handler;
    }

    @Override
    public synchronized void onAdError(NativeAd ad, int code, String msg) {
        AppLog.info("Acme.ad.SerialRequestHandler", "load error:" + handler.currentKey + handler.currentAd + " message:" + msg);
        if(ad != null) {
            AdStatHelper.reportCount(handler.scene, ad.getSourceName(), code);
        }
        // The failure is reported for currentKey unless pendingAds is a FixedPendingAdFactory
        // whose peeked item has a non-empty sub key.
        if (!(handler.pendingAds instanceof FixedPendingAdFactory) ||
                ((FixedPendingAdFactory) handler.pendingAds).peek() == null || TextUtils.isEmpty(((FixedPendingAdFactory) handler.pendingAds).peek().subKey)) {
            AdSettings.getInstance().reportLoadFailed(handler.context, handler.currentKey, code, msg);
        }
        handler.destroyAd(ad);
        if(handler.destroyed){
            return;
        }
        // 忽略过期的OnLoadFailed
        if(handler.finished || ad != handler.currentAd){
            return;
        }
        // The old timeout is removed so the next ad gets its own full timeout from loadAd.
        handler.handler.removeCallbacks(handler.timeoutRunnable);
        // A null currentAd means polling already found nothing; e.g. start with no ready ad calls
        // onAdError(null, -1, ...), skips this block and delivers that error.
        if(handler.currentAd != null) {
            NativeAd nextAd = handler.pollNextAd();
            if(nextAd != null){
                handler.loadAd(nextAd);
                return;
            }
        }
        // 全部请求完成，报告异常
        handler.finished = true;
        if(handler.listener != null){
            handler.listener.onAdError(ad, code, msg);
        }
    }

    @Override
    public synchronized void onAdLoaded(NativeAd ad) {
        AppLog.info("Acme.ad.SerialRequestHandler", "onAdLoaded:" + handler.currentKey + handler.currentAd + " left pending list:" + handler.pendingAds.toString());

        // Reported before the stale and cancel checks, so a late load of a replaced ad is still
        // counted, under the current key.
        AdSettings.getInstance().reportLoadSuccess(handler.context, handler.currentKey);

        if(handler.finished){
            return;
        }
        // 忽略过期的OnLoadCompleted
        if(ad != handler.currentAd){
            return;
        }
        if(handler.destroyed){
            return;
        }
        handler.handler.removeCallbacks(handler.timeoutRunnable);
        handler.finished = true;
        // Clearing the pending list ends the chain so no further candidate is created.
        handler.pendingAds.clear();
        if(handler.listener != null){
            handler.listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        AdStatHelper.buildParams(handler.scene, ad.getSourceName(), ad.getTitle(), ad.getIconUrl());
        if(handler.listener != null){
            handler.listener.onAdClicked(ad);
        }
    }
}
