/*
 * Fails the serial handler's current ad with code -10000 through its own listener, which destroys
 * it and tries the next.
 */
package com.dormetix.ad.request;

class LoadTimeoutRunnable implements Runnable {

    final SerialRequestHandler handler;

    LoadTimeoutRunnable(SerialRequestHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        if(!handler.finished) {
            handler.loadListener.onAdError(handler.currentAd, -10000, "AcmeNativeAd load timeout");
        }
    }
}
