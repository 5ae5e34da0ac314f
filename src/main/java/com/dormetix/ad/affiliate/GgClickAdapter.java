package com.dormetix.ad.affiliate;

import com.dormetix.ad.nativeapi.ContentAdCallback;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Bridges the content-ad callback to one wrapper; load() creates it afresh.
 */
class GgClickAdapter implements ContentAdCallback {
    final GgNativeAdWrapper owner;

    GgClickAdapter(GgNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        // The advertiser's logo stands in for the icon, the first image is the cover.
        owner.adOverride = GgLoadAdapter.image(ad.getLogo());
        owner.adSecond = GgLoadAdapter.firstImage(ad.getImages());
        owner.onLoaded(ad.getHeadline(), ad.getBody(), ad.getCallToAction());
    }
}
