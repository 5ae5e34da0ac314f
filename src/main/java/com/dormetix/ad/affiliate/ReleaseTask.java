/*
 * Posted to the main thread by MvNativeAdWrapper.destroy. It releases the SDK manager and clears
 * the owner's manager, listener and view references, so isReady turns false afterward; exceptions
 * are swallowed.
 */
package com.dormetix.ad.affiliate;

class ReleaseTask implements Runnable {
    final MvNativeAdWrapper owner;

    ReleaseTask(MvNativeAdWrapper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.mvNativeAd != null) {
                owner.mvNativeAd.release();
            }
            owner.mvNativeAd = null;
            owner.pendingCampaign = null;
            owner.listener = null;
            owner.clickView = null;
            owner.clickViews = null;
        } catch (Exception ignored) {
        }
    }
}
