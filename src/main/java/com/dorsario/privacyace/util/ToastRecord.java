/*
 * Pairs a toast with its host tag and its creation time from elapsedRealtime, which ToastManager
 * uses to check age.
 */
package com.dorsario.privacyace.util;

import android.os.SystemClock;
import android.widget.Toast;

class ToastRecord {
    Toast toast;
    String tag;
    long startTime;

    public ToastRecord(String tag, Toast toast) {
        this.tag = tag;
        this.toast = toast;
        this.startTime = SystemClock.elapsedRealtime();
    }

}
