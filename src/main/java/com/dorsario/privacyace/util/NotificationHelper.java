/*
 * Posts and cancels notifications by id through the system NotificationManager. Posting is skipped
 * for a null notification or while the private silenced flag is set; the flag starts false and
 * nothing in this class changes it.
 */
package com.dorsario.privacyace.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {
  public static void notifyIfEnabled(Context ctx, int nid, Notification note) {
    if (null != note) {
      NotificationManager nm = getNotificationManager(ctx);
      if (null != nm && !silenced) {
	nm.notify(nid, note);
      }
    }
  }

  /**
   * Ignores silenced, so cancelling by id always reaches the manager when one is available.
   */
  public static void cancelNotification(Context ctx, int nid) {
    NotificationManager nm = getNotificationManager(ctx);
    if (null != nm) {
      nm.cancel(nid);
    }
  }

  private static NotificationManager getNotificationManager(Context ctx) {
    NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    return nm;
  }

  private static boolean silenced = false;
}
