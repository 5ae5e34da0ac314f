/* Stand-in for the Mobvista SDK ClickManager: opens a clicked campaign's URL on the device, no network, and tells the tracking listener. */
package com.mobvista.msdk.click;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobvista.msdk.api.Campaign;
import com.mobvista.msdk.api.TrackingListener;
import com.mobvista.msdk.base.utils.UrlUtil;

public class ClickManager {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TrackingListener trackingListener;
    /**
     * Counts clicks and cancels; a redirect only finishes while no newer click or cancel came.
     */
    private int generation;

    /**
     * placementId names the unit the clicks belong to; opening a URL does not need it.
     */
    public ClickManager(Context context, String placementId) {
        this.context = context;
    }

    public void setTrackingListener(TrackingListener listener) {
        this.trackingListener = listener;
    }

    /**
     * Starts the redirect at once; on the main looper the campaign's click URL is opened, and the
     * listener hears whether that worked.
     */
    public void click(final Campaign campaign) {
        final int clickGeneration = ++generation;
        final String url = campaign.getClickUrl();
        if (trackingListener != null) {
            trackingListener.onRedirectStart(campaign, url);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (clickGeneration != generation) {
                    return;
                }
                boolean opened = UrlUtil.openUrl(context, url);
                if (trackingListener == null) {
                    return;
                }
                if (opened) {
                    trackingListener.onRedirectFinish(campaign, url);
                } else {
                    trackingListener.onRedirectFail(campaign, url);
                }
            }
        });
    }

    /**
     * Drops a redirect still waiting to run.
     */
    public void cancel() {
        generation++;
    }
}
