/*
 * Reports an image failure to the managed ad's listener through onError with a fixed message, and
 * does nothing without a listener.
 */
package com.dormetix.ad.loader;

class BitmapErrorRunnable implements Runnable {

    final ManagedNativeAd ad;

    BitmapErrorRunnable(ManagedNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        if (ad.listener != null) {
            ad.listener.onError(ad, "bitmap downoad or decode error");
        }
    }

}
