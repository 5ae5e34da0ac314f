/*
 * Converts dp to pixels and checks, through a reflective call to the app-ops service, whether the
 * app may draw overlays.
 */
package com.norbelor.locker.util;

import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

public class DisplayUtil {

	public static int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest for positive values: density 2.0 and 10.3
		// dp give 21.1, so 21.
		return (int) (scale * dp + 0.5f);
	}

	public static boolean isOverlayAllowed(Context context) {
		// Below API 19 the app-op check is skipped and the method returns true.
		return Build.VERSION.SDK_INT < 19 || checkAppOp(context, 24);
	}

	private static boolean checkAppOp(Context context, int op) {
		try {
			Class<?> mgrClazz = Class.forName("android.app.AppOpsManager");
			if (mgrClazz != null) {
				Object opsMngr = context.getSystemService("appops");
				Method checkOp = ReflectUtil.findMethod(mgrClazz, "checkOp", new Class[]{int.class, int.class, String.class});
				// checkOp is looked up and invoked by reflection, with the caller's uid and this
				// package name.
				Object result = ReflectUtil.invokeMethod(opsMngr, checkOp, op, Binder.getCallingUid(), context.getPackageName());
				int code = (Integer) result;
				// Code 0 means allowed. Code 3 counts as allowed only on API 23. Every other code,
				// and any exception, gives false.
				if (code != 0) {
					return code == 3 && Build.VERSION.SDK_INT == 23;
				}
				return true;
			}
		} catch (Exception e) {}
		return false;
	}
}
