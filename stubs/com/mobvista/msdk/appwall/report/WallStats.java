/* Stand-in for the Mobvista SDK WallStats: how many tabs were shown and how long the wall was open, stored on report, no network. */
package com.mobvista.msdk.appwall.report;

import android.content.Context;

import com.mobvista.msdk.appwall.report.event.WallReporter;

public class WallStats {
    private final Context context;
    private final long openedAt = System.currentTimeMillis();
    private int tabsShown;

    public WallStats(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void addTabShown() {
        tabsShown++;
    }

    /**
     * Stores "tabs=&lt;n&gt;,duration=&lt;ms&gt;" under "stats_&lt;appId&gt;_&lt;placementId&gt;".
     */
    public synchronized void report(String placementId, String appId) {
        long duration = System.currentTimeMillis() - openedAt;
        context.getSharedPreferences(WallReporter.PREFS, Context.MODE_PRIVATE).edit()
                .putString("stats_" + appId + "_" + placementId, "tabs=" + tabsShown + ",duration=" + duration).apply();
    }
}
