/*
 * Delivers onAdLoaded on the main thread. The listener is checked again, since it may have been
 * replaced or cleared after posting.
 */
package com.dormetix.ad.affiliate;

class LoadSuccessRunnable implements Runnable {

    final AffNativeAd owner;

    LoadSuccessRunnable(AffNativeAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onAdLoaded(owner);
        }
    }

}
