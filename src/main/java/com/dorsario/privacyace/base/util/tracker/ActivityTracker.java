package com.dorsario.privacyace.base.util.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's own started activities. start and stop begin and end a tracking session for
 * the process; each begins with an empty list.
 */
public class ActivityTracker {
    private static final List<Activity> started = new ArrayList<Activity>();

    public static synchronized void start(Context context) {
        started.clear();
    }

    public static synchronized void stop(Context context) {
        started.clear();
    }

    public static synchronized void register(Activity activity) {
        if (!started.contains(activity)) {
            started.add(activity);
        }
    }

    public static synchronized void unregister(Activity activity) {
        started.remove(activity);
    }
}
