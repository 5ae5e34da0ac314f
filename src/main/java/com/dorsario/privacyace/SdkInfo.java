/*
 * Exposes the device's Android API level, read once when the class loads.
 */
package com.dorsario.privacyace;

import android.os.Build;

public class SdkInfo {

	public static final int sdkVersion = Build.VERSION.SDK_INT;
	
}
