/*
 * Receives load and click callbacks for every ad of a ParallelRequestHandler, records each outcome
 * on the matching AdElement and lets checkResult decide whether the request can finish. Ads with
 * no element, such as after the map was cleared, are destroyed.
 */
package com.dormetix.ad.request;

import com.dormetix.app.AppLog;
import com.dormetix.ad.affiliate.NativeAd;
import com.dormetix.ad.affiliate.NativeAdListener;
import com.dormetix.ad.loader.AdSettings;
import com.dormetix.ad.util.AdStatHelper;

class ParallelAdListener implements NativeAdListener{

    final ParallelRequestHandler handler;

    ParallelAdListener(ParallelRequestHandler handler){
        this.handler = handler;
    }

    @Override
    public void onAdError(NativeAd ad, int code, String msg) {
        AppLog.info("Acme.ad.ParallelRequestHandler", "load error:" + ad + " message:" + msg);
        if(ad != null) {
            AdStatHelper.reportCount(handler.scene, ad.getSourceName(), code);
        }
        AdElement element = handler.elements.get(ad);

        // Only failures of an element without a sub key, or of an ad no longer tracked, are
        // reported as load failures for its placement.
        boolean isLastElement = element == null ? true : !element.hasSubKey;

        if (isLastElement && ad != null) {
            AdSettings.getInstance().reportLoadFailed(handler.context, ad.getPlacementId(), code, msg);
        }

        handler.destroyAd(ad);
        // Marking the element done but failed lets checkResult(true) move past it in list order.
        if(element != null) {
            element.done = true;
            element.success = false;
            handler.checkResult(true);
        }
    }

    @Override
    public void onAdLoaded(NativeAd ad) {
        AppLog.info("Acme.ad.ParallelRequestHandler", "onAdLoaded:" + ad);

        AdSettings.getInstance().reportLoadSuccess(handler.context, ad.getPlacementId());

        AdElement element = handler.elements.get(ad);
        if(element != null){
            element.done = true;
            element.success = true;
            handler.checkResult(true);
        }else{
            // A success after the element map was cleared has nowhere to go, so the ad is
            // destroyed.
            handler.destroyAd(ad);
        }
    }

    @Override
    public void onAdClicked(NativeAd ad) {
        AdStatHelper.buildParams(handler.scene, ad.getSourceName(), ad.getTitle(), ad.getIconUrl());
        if(!handler.cancelled){
            if(handler.listener != null){
                handler.listener.onAdClicked(ad);
            }
        }
    }
}
