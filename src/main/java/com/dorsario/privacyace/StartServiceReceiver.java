/*
 * Starts DetectService for every broadcast it receives, without checking the Intent's action;
 * which broadcasts arrive depends on where the receiver is registered.
 */
package com.dorsario.privacyace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.service.DetectService;

public class StartServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, DetectService.class);
		context.startService(service);
	}

}
