/*
 * Releases the current ad, then frees its bitmaps, then asks the same loader for a new ad, in that
 * order.
 */
package com.dormetix.ad.loader;

class AdCompleteRunnable implements Runnable {
    
    final ManagedNativeAd ad;

    AdCompleteRunnable(ManagedNativeAd ad) {
        this.ad = ad;
    }
    
    @Override
    public void run() {
        ad.releaseAd();
        ad.recycleBitmaps();
        ad.loader.load();
    }

}
