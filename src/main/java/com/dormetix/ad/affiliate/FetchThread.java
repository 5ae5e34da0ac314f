/*
 * Background thread for one ad request. Clearing fetching after requestAd lets load start another
 * request.
 */
package com.dormetix.ad.affiliate;

class FetchThread extends Thread {

    final AffNativeAd owner;

    FetchThread(AffNativeAd ad) {
        this.owner = ad;
    }

    @Override
    public void run() {
        owner.requestAd();
        owner.fetching = false;
    }
}
