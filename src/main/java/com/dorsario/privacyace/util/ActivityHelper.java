package com.dorsario.privacyace.util;

import android.app.Activity;

import com.dorsario.privacyace.OnlineConfig;
import com.dorsario.privacyace.component.analytics.UsageStats;

/**
 * Work shared by the app's base activities.
 */
public class ActivityHelper {

    /**
     * Refreshes the remote config when the stored one is older than a day.
     */
    public static void onActivityCreate(Activity activity) {
        OnlineConfig.fetchIfExpired(activity.getApplicationContext());
    }

    /**
     * Records the day's first launch, off the main thread.
     */
    public static void onActivityStart(final Activity activity) {
        UncaughtThreadFactory.instance.newThread(new Runnable() {
            @Override
            public void run() {
                UsageStats.recordFirstLaunch(activity.getApplicationContext());
            }
        }).start();
    }
}
