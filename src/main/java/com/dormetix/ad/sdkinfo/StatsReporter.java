/*
 * Gathers app version, device, user and SIM identifiers and passes them to methods on o.a().
 * initSession does its setup only while the static sessionInfo is null: it fills SessionInfo,
 * calls reportDeviceInfo, optionally forwards the stored token, then hands the session fields to
 * o.a() and calls reportDeviceInfo and reportAppInfo again. Later calls only do the token step
 * when asked; getSessionToken skips it and returns o.a().t().
 */
package com.dormetix.ad.sdkinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sydenix.b.o;
import com.dormetix.app.DeviceUtils;
import com.dormetix.app.PackageUtils;
import com.dormetix.ad.loader.AdSettings;

public class StatsReporter {
	/**
	 * Null until the first initSession; nothing here clears it, so setup runs once per loaded
	 * class.
	 */
	private static SessionInfo sessionInfo = null;

	private static void reportAppInfo(final Context context) {
		o.a().e(String.valueOf(PackageUtils.getVersionCode(context, context.getPackageName())));
	}

	public static String initSession(final Context context, boolean getForToken) {
		boolean newSession = false;
		if (sessionInfo == null) {
			newSession = true;
			sessionInfo = new SessionInfo();
			sessionInfo.sdkVersion = String.valueOf("0");
			sessionInfo.appVersion = String.valueOf(PackageUtils.getVersionCode(context, context.getPackageName()));
			sessionInfo.deviceId = AdSettings.getDeviceId();
			sessionInfo.channel = "00";
			sessionInfo.simInfo = AdSettings.getSimInfo();

			o.a().e(false);
			reportDeviceInfo(context);
		}

		// Stays null when getForToken is false, and that null is what the caller receives.
		String token = null;
		if (getForToken) {
			// Only pass the token on when it differs from the one already set.
			token = AdSettings.getToken();
			if (!TextUtils.isEmpty(token)) {
				String user = o.a().b();
				if (!token.equals(user)) {
					o.a().a(token);
				}
			}
		}

		if (newSession) {
			o.a().a(context, sessionInfo.sdkVersion,
					sessionInfo.deviceId,
					sessionInfo.channel,
					sessionInfo.simInfo,
					sessionInfo.appVersion);
			reportDeviceInfo(context);
			reportAppInfo(context);
		}

		return token;
	}

	private static void reportDeviceInfo(final Context context) {
		o.a().d(AdSettings.getUserId());
		o.a().a(AdSettings.getUserId());
		o.a().b(AdSettings.getInstallId());
		o.a().f(true);
		o.a().b(AdSettings.getDeviceId());
		o.a().c(buildDeviceId(context));
		o.a().d(getSimInfo(context));
		o.a().g(false);
	}

	/**
	 * Each part falls back to empty when null, a MEID equal to the IMEI is blanked, and the
	 * Android ID is read only when IMEI or MEID is blank. For example IMEI 123 and MEID 456 give
	 * 123_456_, while IMEI 123 and MEID 123 give 123__ followed by the Android ID.
	 */
	private static String buildDeviceId(final Context context) {
		String imei = DeviceUtils.getImei(context);
		if (imei == null) {
			imei = "";
		}
		String meid = DeviceUtils.getMeid(context);
		if (meid == null) {
			meid = "";
		}
		if (meid.equals(imei)) {
			meid = "";
		}
		String androidId = null;
		if (TextUtils.isEmpty(imei) || TextUtils.isEmpty(meid)) {
			androidId = DeviceUtils.getAndroidId(context);
		}
		if (androidId == null) {
			androidId = "";
		}
		return imei + "_" + meid + "_" + androidId;
	}

	private static String getSimInfo(final Context context) {
		String simInfo = "";
		try {
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String defaultSimSerial = telephonyManager.getSimSerialNumber();// may throw a exception when we don't have read phone state permission.
			if (defaultSimSerial == null) {
				defaultSimSerial = "";
			}
			String defaultSimId = telephonyManager.getSubscriberId();
			if (defaultSimId == null) {
				defaultSimId = "";
			}

			simInfo = defaultSimSerial + "_" + defaultSimId;
			// A 20-character serial and a 15-character subscriber id join to 36 and are kept
			// whole, while 40 and 30 join to 71 and are cut to 61.
			if (simInfo.length() > 61) {
				simInfo = simInfo.substring(0, 61);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return simInfo;
	}

	public static String getSessionToken(final Context context) {
		initSession(context.getApplicationContext(), false);
		return o.a().t();
	}
}
