package com.dorsario.privacyace.util;

import android.app.Activity;
import android.content.Intent;

import com.dorsario.privacyace.AppServiceClient;

/**
 * Lock actions of a lock screen activity.
 */
public class LockManager {
    private final Activity activity;

    private LockManager(Activity activity) {
        this.activity = activity;
    }

    public static LockManager getInstance(Activity activity) {
        return new LockManager(activity);
    }

    /**
     * Drops every temporary unlock, so each protected app asks again.
     */
    public void lockAll() {
        AppServiceClient.getInstance(activity.getApplicationContext()).clearLocks();
    }

    /**
     * A single tap on the disguise screen leaves it: everything stays locked and the user is
     * sent to the home screen.
     */
    public void onSingleTap() {
        lockAll();
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
        activity.finish();
    }
}
