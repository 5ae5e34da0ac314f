/*
 * Handles app-install ads for GgNativeAdWrapper: it stores the icon as adMain and the first image
 * as adSecond, then hands the texts to onLoaded. Its static helpers turn SDK images into AdImage,
 * and GgClickAdapter uses them too.
 */
package com.dormetix.ad.affiliate;

import com.dormetix.ad.nativeapi.AdImage;
import com.dormetix.ad.nativeapi.AppInstallCallback;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.List;

class GgLoadAdapter implements AppInstallCallback {
    final GgNativeAdWrapper owner;

    GgLoadAdapter(GgNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        // The app icon is the ad's icon, its first image the cover.
        owner.adMain = image(ad.getIcon());
        owner.adSecond = firstImage(ad.getImages());
        owner.onLoaded(ad.getHeadline(), ad.getBody(), ad.getCallToAction());
    }

    /**
     * A null image gives null; otherwise both the drawable and the URI are kept.
     */
    static AdImage image(NativeAd.Image image) {
        return image == null ? null : new AdImage(image.getDrawable(), image.getUri());
    }

    static AdImage firstImage(List<NativeAd.Image> images) {
        // A null or empty list gives null; only the image at index 0 is ever used.
        return images == null || images.isEmpty() ? null : image(images.get(0));
    }
}
