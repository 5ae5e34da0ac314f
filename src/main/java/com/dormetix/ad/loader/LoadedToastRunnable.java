/*
 * Shows a short toast on the app context with the loaded ad's tag and placementId. It is posted as
 * a runnable so that it runs on a looper thread.
 */
package com.dormetix.ad.loader;

import android.widget.Toast;

class LoadedToastRunnable implements Runnable {

    final ManagedNativeAd ad;

    LoadedToastRunnable(ManagedNativeAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        Toast.makeText(
                ad.appContext,
                "onAdLoaded:" + ad.tag + " place:" + ad.placementId,
                Toast.LENGTH_SHORT).show();
    }

}
