package com.dorsario.privacyace.util.task;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.OnlineConfig;

/**
 * Periodic work that may have come due while the app was idle; run from a background thread.
 */
public class PendingTasks {

    public static void execute() {
        OnlineConfig.fetchIfExpired(App.getInstance());
    }
}
