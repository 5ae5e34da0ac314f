/* Stand-in for the Mobvista SDK ClickTracker: records that a wall was opened, locally, no network. */
package com.mobvista.msdk.appwall.net.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobvista.msdk.appwall.report.event.WallReporter;

public class ClickTracker {
    private final Context context;

    public ClickTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Counts the opening under "open_&lt;appId&gt;_&lt;placementId&gt;". The app key would sign the request
     * the real SDK sends; nothing is sent here.
     */
    public void request(String appId, String appKey, String placementId) {
        SharedPreferences prefs = context.getSharedPreferences(WallReporter.PREFS, Context.MODE_PRIVATE);
        String key = "open_" + appId + "_" + placementId;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
