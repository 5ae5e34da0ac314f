/*
 * Tracking callbacks that the fragment registers on its ClickManager. Only redirect events act: a
 * redirect start shows the fragment's loading dialog, and a finish or failure hides it. Hiding it
 * dismisses the dialog, which in turn cancels the manager through DismissListener. Download and
 * the other loading callbacks do nothing.
 */
package com.mobvista.msdk.appwall;

import com.mobvista.msdk.api.Campaign;
import com.mobvista.msdk.api.TrackingListener;

final class LoadListener implements TrackingListener {
    final WallFragment owner;

    LoadListener(WallFragment wallFragment) {
        this.owner = wallFragment;
    }

    @Override
    public final void onDownloadStart(Campaign unit) {
    }

    @Override
    public final void onRedirectStart(Campaign unit, String place) {
        owner.showLoading();
    }

    @Override
    public final void onDownloadFinish(Campaign unit) {
    }

    @Override
    public final void onRedirectFinish(Campaign unit, String place) {
        owner.hideLoading();
    }

    @Override
    public final void onDismissLoading(Campaign unit) {
    }

    @Override
    public final void onDownloadProgress(int code) {
    }

    @Override
    public final void onRedirectFail(Campaign unit, String place) {
        owner.hideLoading();
    }

    @Override
    public final boolean interceptLoadingDialog() {
        return false;
    }

    @Override
    public final void onShowLoading(Campaign unit) {
    }
}
