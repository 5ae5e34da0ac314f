/*
 * Checks, requests and removes this app's device administrator status, always naming the admin
 * component by AdminReceiver. requestAdmin and removeAdmin both call isAdminActive2 first, so each
 * acts only when the status would actually change. Both also send a named counter through
 * StatLogger before that check, so the counter is sent even when nothing else happens.
 */
package com.dorsario.privacyace.util;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dorsario.privacyace.receiver.AdminReceiver;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public class AdminUtils {

	/**
	 * Never reassigned, so every admin request is started with request code 0, and the calling
	 * activity's result callback sees 0.
	 */
	private static int requestCode = 0;

	public static boolean isAdminActive2(Context context) {
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return devicePolicyManager.isAdminActive(new ComponentName(context, AdminReceiver.class));
	}

	public static void requestAdmin(Activity act) {
		StatLogger.sendNamedInt("A63", 0);
		DevicePolicyManager manager = (DevicePolicyManager) act.getSystemService(Context.DEVICE_POLICY_SERVICE);
		Intent   intent  = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		ComponentName adminComponent = new ComponentName(act, AdminReceiver.class);
		// When the admin is already active, no intent is started, so the caller gets no activity
		// result at all for this call.
		if(!isAdminActive2(act)) {
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
			// The explanation text comes from the app's own string resource and is shown on the
			// system screen that asks the user to confirm.
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, act.getString(R.string.er));
			act.startActivityForResult(intent, requestCode);
		}
		
	}

	public static void removeAdmin(Context act){
		StatLogger.sendNamedInt("A68", 0);
		// Deactivating is skipped when the admin is not active, so calling this twice in a row is
		// harmless.
		if(isAdminActive2(act)) {
			DevicePolicyManager manager = (DevicePolicyManager) act.getSystemService(Context.DEVICE_POLICY_SERVICE);
			ComponentName comp = new ComponentName(act, AdminReceiver.class);
			manager.removeActiveAdmin(comp);
		}
	}
}
