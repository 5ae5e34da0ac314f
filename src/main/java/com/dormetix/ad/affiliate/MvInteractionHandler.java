/*
 * Event callback that MvNativeAdWrapper.load installs on the SDK manager. Each event method has an
 * empty body and isVideoPlaying returns false, so these events change no wrapper state and reach
 * no listener. The wrapper's click reporting goes through MvLoadHandler instead.
 */
package com.dormetix.ad.affiliate;

import com.dormetix.ad.adapter.AdEventCallback;
import com.dormetix.ad.adapter.AdInfo;

class MvInteractionHandler implements AdEventCallback {
    final MvNativeAdWrapper owner;

    MvInteractionHandler(MvNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(AdInfo campaign, String msg) {
    }

    @Override
    public void onAdImpression(AdInfo campaign) {
    }

    @Override
    public void onAdEndCardShown(AdInfo campaign, String msg) {
    }

    @Override
    public void onAdClosed(AdInfo campaign, String msg) {
    }

    @Override
    public void onVideoStart(AdInfo campaign) {

    }

    @Override
    public void onPlaybackProgress(int percentage) {

    }

    @Override
    public void onVideoComplete(AdInfo campaign) {

    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }

    @Override
    public void onAdExpired(AdInfo campaign) {

    }
}
