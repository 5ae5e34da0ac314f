/*
 * LockHandler that opens the lock screen for a detected app and counts how often this happens.
 */
package com.dorsario.privacyace;

import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.util.AppPrefs;

public class DefaultLockHandler implements LockHandler {
    private Context context;

    public DefaultLockHandler(Context context) {
        this.context = context;
    }

    @Override
    public void launchLock(String packageName, String activityName) {
        // extra_pkg_name carries package and activity joined by a slash. NEW_TASK is required
        // because context need not be an Activity, and together with CLEAR_TASK it starts the lock
        // screen in a fresh task.
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra("LOCK_TYPE", 0);
        intent.putExtra("extra_src", "extra_src_detect_service");
        intent.putExtra("extra_pkg_name", packageName + "/" + activityName);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);

        AppPrefs.incrementLockedAppTimes(context);
    }

    @Override
    public boolean isOwnPackage(String foreground) {
        // foreground must not be null, since equals is called on it.
        return foreground.equals(context.getPackageName());
    }

}
