/*
 * Handles the daily alarm. It moves the work to App's background runner and, at most once per day
 * as CheckInHelper judges it, records the check-in, schedules the next alarm, sends usage stats
 * and may post two notifications. One reminds the user to turn protection back on after it has
 * been off for more than two days. The other points the user to PersonateListActivity once, at
 * least a day after install. Each notification writes a timestamp or flag to preferences, so later
 * runs skip it.
 */
package com.dorsario.privacyace.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.AppServiceClient;
import com.dorsario.privacyace.activity.PersonateListActivity;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.service.CheckInHelper;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.NotificationHelper;
import com.dorsario.privacyace.util.StatLogger;
import com.dorsario.privacyace.util.UnlockNotifier;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000); the reminder and install-age checks are built
	 * from it.
	 */
	final long oneDayMillis = 86400000L;
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Preference reads and stat sends run through App.postBackground, so onReceive returns at
		// once.
		App.getInstance().postBackground(new Runnable() {
			
			@Override
			public void run() {
				// The check-in is recorded first, so a second alarm on the same day skips
				// everything below.
				if (!CheckInHelper.hasCheckedInToday(context)) {
					CheckInHelper.recordCheckIn(context);
					CheckInHelper.scheduleDailyAlarm(context);
					
					reportStatus(context);
					notifyLockReminder(context);
					notifyPersonate(context);
				}
			}
		});
	}

	/**
	 * StatLogger.sendStatP is always sent, and the rest only when stats are allowed. Unless a
	 * password is set, protection is on and at least one app is locked, Q6 is sent twice: first 2,
	 * then a reason. The reason is 3 for no password, 4 for protection off, or 5 for zero locked
	 * apps. Example: password set, protection on, 0 locked gives 2 and then 5.
	 */
	final void reportStatus(Context context) {
		StatLogger.sendStatP();
		if (!AppInfoUtil.isStatsDisabled(context)) {
			StatLogger.sendStatQa(AppPrefs.isOnlyPersonate(context) ? 1 : 2);
			
			if (AppPrefs.isPasswordSet(context) && AppPrefs.isProtectEnabled(context) && AppServiceClient.getInstance(context).getLockedCount() != 0) {
				StatLogger.sendStatQ6(1);
			} else {
				StatLogger.sendStatQ6(2);
				
				if (!AppPrefs.isPasswordSet(context)) {
					StatLogger.sendStatQ6(3);
				} else if (!AppPrefs.isProtectEnabled(context)) {
					StatLogger.sendStatQ6(4);
				} else {
					StatLogger.sendStatQ6(5);
				}
			} 
		} 
	}
		
	final void notifyLockReminder(Context context) {
		// Fires only while protection is off and the stored disable time is over two days old.
		// Saving the current time afterwards makes the next reminder wait another two days. A tap
		// broadcasts to StartUpLockReceiver, which cancels this same id 10008.
		if (!AppPrefs.isProtectEnabled(context) && isReminderDue(context)) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(10008, buildNotification(context, 
					String.format(context.getString(R.string.d4), 2),
					context.getString(R.string.d3), 
					StartUpLockReceiver.class,
					true).build());
			
			StatLogger.resetStatQf();
			AppPrefs.setDisableLockTime(context, System.currentTimeMillis());
		}
	}
	
	/**
	 * A single PendingIntent serves both as the content intent and as the click target of the
	 * layout's R.id.jf view. It is made with getBroadcast, so clazz has to be a receiver. Using
	 * uptimeMillis as the request code gives each build its own PendingIntent.
	 */
	private NotificationCompat.Builder buildNotification(Context context, String notificationTitle, String notificationContent, Class<?> clazz, boolean onGoing) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.bx);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		notificationBuilder.setSmallIcon(R.drawable.fc);
		notificationBuilder.setContentTitle(notificationTitle);
		notificationBuilder.setContentText(notificationContent);
		notificationBuilder.setSubText(context.getText(R.string.d1));
		Intent localIntent = new Intent(context, clazz);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) SystemClock.uptimeMillis(), localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationBuilder.setAutoCancel(onGoing);
		notificationBuilder.setOngoing(false);
		notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
		remoteViews.setOnClickPendingIntent(R.id.jf, pendingIntent);
		remoteViews.setTextViewText(R.id.jd, notificationTitle);
		remoteViews.setTextViewText(R.id.je, notificationContent);
		notificationBuilder.setContent(remoteViews);
		return notificationBuilder;
	}	

	/**
	 * True when more than 2 × 86,400,000 = 172,800,000 ms have passed since the stored disable
	 * time.
	 */
	private boolean isReminderDue(Context context) {
		return System.currentTimeMillis() - AppPrefs.getDisableLockTime(context) > (oneDayMillis * 2);
	}
	
	final void notifyPersonate(Context context) {
		if (shouldNotifyPersonate(context)) {
			NotificationHelper.notifyIfEnabled(context, 10009, 
					UnlockNotifier.buildNotificationWithOptions(context, 
							context.getString(R.string.ge), 
							context.getString(R.string.gd), PersonateListActivity.class,
							true, false).build());
			
			AppPrefs.setPersonateListShowTime(context, 0);
			// Once this flag is set, shouldNotifyPersonate is always false, so this notice appears
			// at most once.
			PrefsHelper.putBoolean(context, "pref_pushed_open_personate_notification", true);
		}
	}

	/**
	 * Every condition must hold: not yet pushed, at least one day since install, protection on,
	 * the personate feature unused, and opened three times or fewer.
	 */
	private boolean shouldNotifyPersonate(Context context) {
		return !PrefsHelper.getBoolean(context, "pref_pushed_open_personate_notification", false) && 
				System.currentTimeMillis() - AppInfoUtil.getInstallTime(context, context.getPackageName()) >= oneDayMillis &&
				AppPrefs.isProtectEnabled(context) &&
				!PersonateListActivity.isPersonateUsed() && 
				PersonateListActivity.getPersonateOpenTimes() <= 3;
	}

}
