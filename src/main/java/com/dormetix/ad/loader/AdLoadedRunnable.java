/*
 * Delivers onLoaded for the managed ad to its listener, and does nothing if no listener is set.
 */
package com.dormetix.ad.loader;

class AdLoadedRunnable implements Runnable {

    final ManagedNativeAd ad;

    AdLoadedRunnable(ManagedNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onLoaded(ad);
        }
    }

}
