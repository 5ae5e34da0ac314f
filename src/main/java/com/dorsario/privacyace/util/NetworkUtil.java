/*
 * Checks what kind of network the device is actively using, through ConnectivityManager. Each
 * check returns false for a null NetworkInfo. Mobile requires a fully connected network, while
 * Wi-Fi also counts a network that is still connecting.
 */
package com.dorsario.privacyace.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {
	
	public static NetworkInfo getActiveNetworkInfo (Context context) {
		// Returns what ConnectivityManager reports as the active network, which is null when none
		// is active.
		final ConnectivityManager connectivity = (ConnectivityManager)
		context.getSystemService (Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo ();
	}
	
	@SuppressWarnings("deprecation")
	public static boolean isMobileNetwork (NetworkInfo info) {
		return isConnected (info) &&
		       info.getType () == ConnectivityManager.TYPE_MOBILE;
	}
	
	public static boolean isMobileConnected (Context context) {
		return isMobileNetwork (getActiveNetworkInfo (context));
	}
	
	public static boolean isWifiConnected (Context context) {
		return isWifiNetwork (getActiveNetworkInfo (context));
	}
	
	public static boolean isWifiNetwork (NetworkInfo info) {
		return isConnectingOrConnected (info) &&
		       ConnectivityManager.TYPE_WIFI == info.getType ();
	}
	
	public static boolean isConnected (NetworkInfo info) {
		return info != null && info.isConnected ();
	}
	
	public static boolean isConnectingOrConnected (NetworkInfo info) {
		return info != null && info.isConnectedOrConnecting ();
	}
	
	public static char getDefaultChar() {
		return 'z';
	}
}
