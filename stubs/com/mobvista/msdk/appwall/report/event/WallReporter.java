/* Stand-in for the Mobvista SDK WallReporter: counts the wall's impression or click events and stores them on flush, no network. */
package com.mobvista.msdk.appwall.report.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobvista.msdk.api.Campaign;
import com.mobvista.msdk.base.controller.SdkController;

public class WallReporter {
    public static final String PREFS = "mobvista_wall_report";

    private final String placementId;
    private final String type;
    private int pending;

    public WallReporter(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public synchronized void add(Campaign campaign) {
        pending++;
    }

    /**
     * Adds the pending events to the stored count "&lt;type&gt;_&lt;placementId&gt;"; they stay pending until
     * the SDK has a context.
     */
    public synchronized void flush() {
        Context context = SdkController.getInstance().getContext();
        if (context == null || pending == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = type + "_" + placementId;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + pending).apply();
        pending = 0;
    }
}
