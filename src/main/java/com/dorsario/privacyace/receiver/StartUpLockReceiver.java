/*
 * Target of the lock reminder notification built by AlarmReceiver. It turns protection on, opens
 * StartUpActivity, removes that reminder (id 10008) and resets a stat counter.
 */
package com.dorsario.privacyace.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.activity.StartUpActivity;
import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.util.AppPrefs;
import com.dorsario.privacyace.util.StatLogger;

public class StartUpLockReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPrefs.setProtectEnabled(context, true);
	
		// Starting an activity from a receiver's context needs NEW_TASK, and NO_HISTORY keeps
		// StartUpActivity off the back stack once the user leaves it.
		Intent startUpIntent = new Intent(context.getApplicationContext(), StartUpActivity.class);
		startUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startUpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_src", "extra_src_startup_lock");
		// CLEAR_TASK is added only when the foreground package is not this app, so the app's
		// existing task stays when the user is already in it. getTopPackage must not return null,
		// or the contains call throws.
		String mostTopPackage = DetectService.getTopPackage(context);
		if (!mostTopPackage.contains(context.getPackageName()))
			startUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(startUpIntent);
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(10008);
		
		StatLogger.resetStatQg();
	}

}
