/*
 * Pool task that requests the click-log URL without reading the body. Failures are only logged,
 * and there is no retry.
 */
package com.dormetix.ad.affiliate;

import com.dormetix.app.LogUtils;

class ClickLogRunnable implements Runnable {

    final AffNativeAd owner;
    final String url;

    ClickLogRunnable(AffNativeAd ad, String url) {
        this.owner = ad;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            owner.fetchContent(url, false);
        } catch (Exception e) {
            LogUtils.log("Acme.ad.AffNativeAd", "send imp url error", e);
        }
    }

}
