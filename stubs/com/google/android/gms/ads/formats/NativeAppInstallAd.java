/* Stand-in for Google Mobile Ads (AdMob) NativeAppInstallAd: an app install ad with an icon and images. */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {
    private final NativeAd.Image icon;
    private final List<NativeAd.Image> images;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image icon, List<NativeAd.Image> images) {
        super(headline, body, callToAction);
        this.icon = icon;
        this.images = images;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
