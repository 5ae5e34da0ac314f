/*
 * Ties a DownloadThread to an ongoing status-bar notification with a progress bar, driven by
 * messages on an internal Handler that is handed to the thread. Code 1 shows the first progress
 * and starts a once-per-second refresh loop, 2 is a tick of that loop paired with ProgressUpdater,
 * 3 means completion, 4 an error carrying "errorNo", 5 only dismisses and 6 cancels. A static
 * registry of active instances pauses ActivityDataManager while any download runs and resumes it
 * when the last one unregisters. Call start() once after construction; setCancelled suppresses
 * notification updates and the completion toast.
 */
package com.dorsario.privacyace.util.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dorsario.privacyace.activity.ActivityDataManager;
import com.dorsario.privacyace.util.NotificationHelper;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadNotification {

    /**
     * Shared by all instances; setContentIntent increments it and wraps at maxRequestCode, e.g. 99
     * becomes 100, which resets to 0, giving the sequence 1..99, 0, 1.
     */
    private static int requestCode = 0;
    private static int maxRequestCode = 100;

    /**
     * Only touched inside lock, by register and unregister.
     */
    private static List<DownloadNotification> activeDownloads = new ArrayList<>();

    private static Object lock = new Object();

    Context context;
    private CharSequence title;
    Notification notification;
    int notificationId;
    DownloadThread task = null;
    boolean cancelled = false;
    DownloadListener listener;

    ProgressUpdater updater = new ProgressUpdater(this);

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so an instance must
     * be built on a thread with a Looper, and every callback below runs there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (!cancelled) {
                        // Shows the current progress and a toast once, then schedules the first
                        // tick; removing any pending 2 first keeps only one refresh loop alive.
                        notification.contentView.setProgressBar(R.id.hs, 100, task.getProgress(), false);
                        NotificationHelper.notifyIfEnabled(context,notificationId, notification);
                        ToastUtils.showToastResId(context,R.string.bg);
                    }
                    if (handler.hasMessages(2)) {
                        handler.removeMessages(2);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                    break;
                }
                case 2: {

                    // Posting the updater, which re-sends 2 a second later, makes messages 2 and
                    // the updater alternate until dismiss removes both.
                    handler.post(updater);

                    if (listener != null && listener instanceof ProgressDownloadListener) {
                        if (!isFinished()) {
                            ((ProgressDownloadListener) listener).onProgress(task.getProgress());
                        }
                    }
                    break;
                }
                case 3: {
                    // Both 3 and 4 unregister before calling the listener, so ActivityDataManager
                    // may already be resumed when the callback runs.
                    dismiss();
                    unregister(DownloadNotification.this);
                    if(!cancelled) {
                        ToastUtils.showToastResId(context, R.string.bf);
                    }
                    if (listener != null) {

                        listener.onComplete();
                    }
                    break;
                }
                case 4: {
                    dismiss();
                    unregister(DownloadNotification.this);
                    Bundle data = msg.getData();
                    // getInt returns 0 when the key is absent.
                    int errorNo = data.getInt("errorNo");
                    if (listener != null) {
                        listener.onError(errorNo);
                    }
                    break;
                }
                case 5: {
                    // Only clears the notification and stops the loop; registration and the
                    // listener are left as they are.
                    dismiss();
                    break;
                }
                case 6: {
                    unregister(DownloadNotification.this);
                    dismiss();
                    if (listener != null && listener instanceof ProgressDownloadListener) {
                        ((ProgressDownloadListener) listener).onCancel();
                    }
                    break;
                }
            }
        }
    };

    public DownloadNotification(Context context, CharSequence title, File file,
                                String ua, String referer, RequestFactory factory, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        this.task = new DownloadThread(context, file, ua, referer, handler, factory);
        // A random id in [0, Integer.MAX_VALUE) keeps concurrent downloads from sharing a
        // notification slot.
        notificationId = (int) (Math.random() * Integer.MAX_VALUE);

        notification = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.ba);
        notification.contentView.setCharSequence(R.id.hr, "setText", title);

        // FLAG_ONGOING_EVENT keeps the notification from being swiped away; only
        // cancelNotification in dismiss removes it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Removing both the posted updater and any pending 2 is what ends the refresh loop; after
     * setCancelled(true) the notification itself is left in place.
     */
    final void dismiss() {
        handler.removeCallbacks(updater);
        handler.removeMessages(2);
        if (!cancelled) {
            NotificationHelper.cancelNotification(context,notificationId);
        }
    }

    /**
     * onStart runs on the caller's thread, after the download thread has already started and the
     * instance is registered.
     */
    public void start() {
        task.start();
        register(this);
        if (listener != null) {
            listener.onStart();
        }
    }

    public boolean isFinished() {
        return task.isFinished();
    }

    /**
     * Ignored once cancelled; FLAG_UPDATE_CURRENT updates an existing PendingIntent that has the
     * same request code, and the intent is shown only at the next notify of this notification.
     */
    public void setContentIntent(Intent intent) {
        if (!cancelled) {
            requestCode++;
            if (requestCode >= maxRequestCode) {
                requestCode = 0;
            }
            notification.contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * pause is called on every register but resume only when the list empties: two downloads pause
     * twice, the first unregister leaves size 1 with no resume, and the second empties the list
     * and resumes once.
     */
    protected void register(DownloadNotification task) {
        synchronized (lock) {
            activeDownloads.add(task);
            ActivityDataManager.getInstance().pause();
        }
    }

    protected void unregister(DownloadNotification task) {
        synchronized (lock) {
            // Removing an instance not in the list leaves the list unchanged but still calls
            // resume when it is empty.
            activeDownloads.remove(task);
            if (activeDownloads.size() == 0) {
                ActivityDataManager.getInstance().resume();
            }
        }
    }

}
