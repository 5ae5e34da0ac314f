/*
 * Callbacks from the wall's embedded browser view. Market and intent links are handed to the
 * system, and once one opens the hosting activity closes; other URLs are not acted on here.
 * Closing the browser view also finishes the activity.
 */
package com.mobvista.msdk.appwall;

import android.content.Context;

import com.mobvista.msdk.base.utils.UrlUtil;
import com.mobvista.msdk.base.webview.BrowserViewListener;

final class BrowserListener implements BrowserViewListener {
    final WallFragment owner;

    BrowserListener(WallFragment wallFragment) {
        this.owner = wallFragment;
    }

    @Override
    public final void onUrlLoading(String tracking) {
        if (owner.getActivity() != null) {
            Context context = owner.getActivity().getApplicationContext();
            if (context != null) {
                if ((UrlUtil.isMarketUrl(tracking) || UrlUtil.isIntentUrl(tracking)) && UrlUtil.openUrl(context, tracking)) {
                    owner.getActivity().finish();
                }
            }
        }
    }

    @Override
    public final void onClose() {
        owner.getActivity().finish();
    }
}
