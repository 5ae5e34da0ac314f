/*
 * Builds and posts the notification shown after a temporary unlock, which opens
 * TemporaryUnlockSuccNotifyActivity when tapped. buildNotification forwards to
 * buildNotificationWithOptions with silent set to true, which makes the notification ongoing. The
 * builder sets the icon, texts, launch intent, auto-cancel and max priority. The caller then adds
 * a ticker and posts the notification.
 */
package com.dorsario.privacyace.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;

import android.support.v4.app.NotificationCompat;
import com.dorsario.privacyace.activity.TemporaryUnlockSuccNotifyActivity;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class UnlockNotifier{

	public static void showUnlockSuccessNotification(Context context) {   
		Resources res = context.getResources();
		String notifyText = context.getResources().getString(R.string.cz);

		NotificationCompat.Builder notifBuilder = buildNotification(context, res.getString(R.string.d0),notifyText,
				TemporaryUnlockSuccNotifyActivity.class, true);
		
		// OnlyAlertOnce is false, so posting again under the same id alerts again; setWhen(0L)
		// sets the shown timestamp to 0.
		notifBuilder.setOnlyAlertOnce(false).setTicker(res.getString(R.string.d0)).setWhen(0L);
		
		NotificationManager  notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 10002 means each call replaces the previous unlock notification instead of
		// adding another.
		notificationManager.notify(10002, notifBuilder.build());
	}
	public static NotificationCompat.Builder buildNotification(Context context,String title,
			String content, Class<?> intentClazz,
			boolean exclusive) {
		return buildNotificationWithOptions(context, title, content, intentClazz, exclusive, true);
	}
	public static NotificationCompat.Builder buildNotificationWithOptions(Context context,String title,
			String content, Class<?> intentClazz, boolean exclusive, boolean silent) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
	    mBuilder.setSmallIcon(R.drawable.fc);
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		//setup intent		
		Intent startintent = new Intent(context, intentClazz);
		// NEW_TASK is set because the activity is launched from a notification, outside any
		// activity's task.
		startintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startintent.putExtra("extra_src", "extrc_src_nofify");
		// The uptime-based request code gives each build its own PendingIntent, so
		// FLAG_UPDATE_CURRENT does not overwrite an earlier one's extras; two builds in the same
		// millisecond would share one.
		PendingIntent launchIntent = PendingIntent.getActivity(context,
				(int) SystemClock.uptimeMillis(), startintent, PendingIntent.FLAG_UPDATE_CURRENT);	
		mBuilder.setContentIntent(launchIntent);
		// With exclusive true, tapping the notification removes it.
		mBuilder.setAutoCancel(exclusive);
		// The silent flag maps to ongoing, so with buildNotification's default of true the user
		// cannot swipe the notification away.
		mBuilder.setOngoing(silent);
		mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		return mBuilder;
	}
}
