/*
 * Runnable posted by DownloadNotification's handler: it redraws the progress bar unless cancelled,
 * then schedules message 2 a second later, which posts it again, so the loop runs until dismiss
 * removes both.
 */
package com.dorsario.privacyace.util.download;

import com.dorsario.privacyace.util.NotificationHelper;
import com.justlock.applock.security.privacy.fingerprint.free.R;

class ProgressUpdater implements Runnable {
    final DownloadNotification owner;

    ProgressUpdater(DownloadNotification downloadNotification) {
        this.owner = downloadNotification;
    }

    @Override
    public void run() {
        if (!owner.cancelled) {
            // Drawn against a maximum of 100, so getProgress is treated as a percentage.
            owner.notification.contentView.setProgressBar(R.id.hs, 100, owner.task.getProgress(), false);
            NotificationHelper.notifyIfEnabled(owner.context,owner.notificationId, owner.notification);
        }
        // Re-armed even when cancelled, so setting the flag alone does not end the loop.
        owner.handler.sendEmptyMessageDelayed(2, 1000);
    }
}
