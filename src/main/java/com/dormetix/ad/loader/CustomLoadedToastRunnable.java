/*
 * Shows a short toast on the app context with the ad's tag and placementId. It is posted as a
 * runnable so that it runs on a looper thread, which Toast needs.
 */
package com.dormetix.ad.loader;

import android.widget.Toast;

class CustomLoadedToastRunnable implements Runnable {

    final ManagedNativeAd ad;

    CustomLoadedToastRunnable(ManagedNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        Toast.makeText(
                ad.appContext,
                "invokeCustomOnAdDataLoaded:" + ad.tag + " place:" + ad.placementId,
                Toast.LENGTH_SHORT).show();
    }

}
