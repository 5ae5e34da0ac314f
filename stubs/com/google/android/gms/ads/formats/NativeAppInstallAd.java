/* Stand-in for Google Mobile Ads (AdMob) NativeAppInstallAd: an app install ad with an icon. */
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd extends NativeAd {
    private final NativeAd.Image icon;

    public NativeAppInstallAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image icon) {
        super(headline, body, callToAction);
        this.icon = icon;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
