/*
 * Tracks created toasts by host tag so they can be cancelled later. makeToast builds a toast
 * without showing it and records it. cancelStale cancels and forgets every record that matches a
 * tag or is older than five seconds.
 */
package com.dorsario.privacyace.util;

import android.os.SystemClock;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ToastManager {

    /**
     * Both methods guard the list by synchronizing on the list itself.
     */
    static List<ToastRecord> pendingToasts = new ArrayList<ToastRecord>();


    public static Toast makeToast(ToastHost toastCx, CharSequence text, int duration) {
        Toast toast = Toast.makeText(toastCx.getContext(), text, duration);
        ToastRecord record = new ToastRecord(toastCx.getTag(), toast);
        synchronized (pendingToasts) {
            pendingToasts.add(record);
        }
        return toast;
    }

    public static Toast makeToastRes(ToastHost toastCx, int text, int duration) {
        return makeToast(toastCx, toastCx.getContext().getResources().getText(text), duration);
    }

    public static void cancelStale(String tag) {
        synchronized (pendingToasts) {
            List<ToastRecord> stale = new ArrayList<ToastRecord>();
            for (ToastRecord toast : pendingToasts) {
                // Age is measured with elapsedRealtime, so a record 6000 ms old is cancelled even
                // when its tag differs.
                if (toast.tag.equals(tag) || SystemClock.elapsedRealtime() - toast.startTime > 5000) {
                    stale.add(toast);
                }
            }
            // Records are removed only after the scan, so the list is not modified while it is
            // being iterated.
            for (ToastRecord toast : stale) {
                toast.toast.cancel();
                pendingToasts.remove(toast);
            }
        }
    }

}
