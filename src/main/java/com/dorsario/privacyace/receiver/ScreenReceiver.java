/*
 * Starts DetectService for any broadcast it gets, without checking the action. The work runs on a
 * new thread from UncaughtThreadFactory, so onReceive itself returns at once.
 */
package com.dorsario.privacyace.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.service.DetectService;
import com.dorsario.privacyace.util.UncaughtThreadFactory;

import java.util.List;

public class ScreenReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Every broadcast spawns its own thread. Repeated startService calls for a service that is
		// already running deliver another onStartCommand rather than create a second instance.
		UncaughtThreadFactory.instance.newThread(new Runnable() {
			public void run() {
				Intent serviceIntent = new Intent(context, DetectService.class);
				context.startService(serviceIntent);
				
				// looks up this process's importance; the result is not used
				int myPid = android.os.Process.myPid();
				ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
				if (activityManager != null && runningProcesses != null) {
					for (RunningAppProcessInfo appProcess : runningProcesses) {
						if (myPid == appProcess.pid && appProcess.importance == 400) {
						}
					}
				}
			}
		}).start();
		
	}

}
