/*
 * Records when each package was last seen and compares that time with this app's own last update
 * time. init must run before the other methods, since tagStore is used without a null check. If
 * the package lookup fails, lastUpdate stays -1.
 */
package com.dorsario.privacyace.util.tag;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Date;

public class TagLastSeen {
    private static TagStore tagStore;
    // Last update time of this app's own package
    private static long lastUpdate = -1;

    public static void init(Context context) {
        if (tagStore == null) {
            tagStore = new TagStore(context, "TagLastSeenMap");
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            lastUpdate = packageManager.getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {}
    }

    /**
     * Returns false for a package never seen, and false when version is nonzero and the last
     * sighting is at or before lastUpdate. Otherwise it returns true. With lastUpdate 1000,
     * version 3 and lastSeen 900, it returns false; with lastSeen 1200 it returns true. With
     * version 0, any stored value gives true.
     */
    public static boolean isSeenAfterUpdate(int version, String packageName) {
        boolean isBlocked = false;
        Long lastSeen = tagStore.get(packageName);
        if (lastSeen == null) {
            isBlocked = false;
        } else if (version != 0 && lastSeen <= lastUpdate) {
            isBlocked = false;
        } else {
            isBlocked = true;
        }
        return isBlocked;
    }

    public static void markSeen(String packageName) {
        // Stores the current wall-clock time in milliseconds.
        tagStore.put(packageName, (new Date()).getTime());
    }
}
