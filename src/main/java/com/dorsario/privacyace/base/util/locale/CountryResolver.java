package com.dorsario.privacyace.base.util.locale;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Country code for config requests: the SIM country, or the locale's country when there is none.
 */
public class CountryResolver {

    public static String getCountryCode(Context context) {
        String code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(code)) {
            code = context.getResources().getConfiguration().locale.getCountry();
        }
        return code == null ? "" : code.toUpperCase(Locale.US);
    }
}
