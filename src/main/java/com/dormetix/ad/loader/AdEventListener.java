package com.dormetix.ad.loader;

/**
 * Events of a HolaNativeAd: onLoaded and then onComplete once its ad and images are in, onError
 * when no ad could be loaded, onClick on a click.
 */
public interface AdEventListener {

    void onLoaded(HolaNativeAd ad);

    void onComplete(HolaNativeAd ad);

    void onError(HolaNativeAd ad, String reason);

    void onClick(HolaNativeAd ad);
}
