/*
 * Delivers a load failure on the main thread, always with error code -65535 and the message.
 * Nothing is sent if the listener was cleared after posting.
 */
package com.dormetix.ad.affiliate;

class LoadFailRunnable implements Runnable {

    final AffNativeAd owner;
    final String errorMsg;

    LoadFailRunnable(AffNativeAd owner, String error) {
        this.owner = owner;
        this.errorMsg = error;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onAdError(owner, -65535, errorMsg);
        }
    }

}
