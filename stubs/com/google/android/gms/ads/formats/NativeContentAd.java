/* Stand-in for Google Mobile Ads (AdMob) NativeContentAd: a content ad with a logo and a cover image. */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {
    private final NativeAd.Image logo;
    private final List<NativeAd.Image> images;

    public NativeContentAd(CharSequence headline, CharSequence body, CharSequence callToAction, NativeAd.Image logo, List<NativeAd.Image> images) {
        super(headline, body, callToAction);
        this.logo = logo;
        this.images = images;
    }

    public NativeAd.Image getLogo() {
        return logo;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
