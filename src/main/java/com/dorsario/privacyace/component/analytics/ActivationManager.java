/*
 * Obtains a user id from an activation server and later confirms it, caching state in static
 * fields and in preferences. getUserId checks memory, then the stored preference, and only then
 * posts device, SIM and build parameters to the activate endpoint, saving the returned id plus any
 * code and timestamp the HTTP helper writes into inParams. confirmActivation depends on getUserId
 * having set userId; once the saved timestamp is more than a day old, it posts a key derived from
 * the id and code on a new thread. A confirmed activation clears the code; otherwise the timestamp
 * is renewed.
 */
package com.dorsario.privacyace.component.analytics;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.Base64Util;
import com.dorsario.privacyace.util.DeviceInfo;
import com.dorsario.privacyace.util.FileNameUtils;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.NetworkUtil2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivationManager {
    static String userId = null;
    /**
     * Activation time in ms; null means not yet read from prefs, -1 means none stored or reset.
     */
    static Long activatedAt = null;
    /**
     * Prevents a second confirm thread from starting while one is running.
     */
    static boolean confirming = false;

    public static String getUserId(Context context) {
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        String uid = PrefsHelper.getString(context, "pref_ui", null);
        if (!TextUtils.isEmpty(uid)) {
            userId = uid;
            return userId;
        }

        Map<String, String> inParams = new HashMap<String, String>();
        // The request blocks the calling thread until the response arrives; inParams is handed to
        // the HTTP helper, which may fill in response values such as code.
        uid = activateOnline(context, inParams);
        if (!TextUtils.isEmpty(uid)) {
            userId = uid;
            PrefsHelper.putString(context, "pref_ui", uid);
            String code = inParams.get("code");
            // Timestamp and code are saved only when the response supplied a code, which gives
            // confirmActivation something to send.
            if (!TextUtils.isEmpty(code)) {
                activatedAt = System.currentTimeMillis();

                PrefsHelper.putString(context, "pref_uc", inParams.get("code"));
                PrefsHelper.putLong(context, "pref_ut", activatedAt);
            }
        }

        // Empty when offline or when the call failed; nothing is cached then, so the next call
        // tries online again.
        return uid;
    }

    private static String activateOnline(final Context context, final Map<String, String> inParams) {
        if (!NetworkUtil2.isAnyNetworkConnected(context)) {
            return "";
        }
        int versionCode = AppInfoUtil.getVersionCode(context, context.getPackageName());

        HttpClientUtil httpUtil = new HttpClientUtil(context);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("deviceId", getDeviceId(context)));
        params.add(new BasicNameValuePair("clientVer", "" + versionCode));
        params.add(new BasicNameValuePair("pid", ChannelConfig.getProductId(context)));
        params.add(new BasicNameValuePair("m0", getSimInfo(context)));
        params.add(new BasicNameValuePair("m1", getDeviceHash(context)));
        params.add(new BasicNameValuePair("m2", getPhoneHash(context)));
        params.add(new BasicNameValuePair("pinfo", buildPinfo(context)));

        String url = "http://a.appservice.example/users/activate";
        String jret = httpUtil.post(url, params, true, null, inParams);
        if(jret == null || TextUtils.isEmpty(jret)) {
            return "";
        }

        Log.d("AppLocker.ActivateManager", "online activate result is:" + jret);

        try {
            JSONObject obj = new JSONObject(jret);
            // pref_in is set only when success is true and statusCode is 200; a missing statusCode
            // falls back to a value that isn't 200. Whenever the JSON parses, userId is returned
            // regardless of these flags.
            boolean result = obj.optBoolean("success", false);
            if (result) {
                int statusCode = obj.optInt("statusCode", 20002);
                result = statusCode == 200;

                if(result) {
                    PrefsHelper.putBoolean(context, "pref_in", result);
                }
            }

             return obj.optString("userId", "");
        } catch (JSONException e) {
        }
        // A reply that isn't valid JSON yields an empty id.
        return "";
    }

    public static void confirmActivation(final Context context) {
        // userId is set only by getUserId, so confirmation does nothing until that has run in this
        // process.
        if (TextUtils.isEmpty(userId) ||
                confirming) {
            return;
        }

        if (activatedAt == null) {
            // Loaded from prefs once; -1 when no timestamp is stored.
            activatedAt = PrefsHelper.getLong(context, "pref_ut", -1);
        }

        if (!NetworkUtil2.isAnyNetworkConnected(context)
                || activatedAt == -1) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Confirms only when the saved time lies in the future or is more than 86400000 ms (24
        // hours) old; e.g. a call one hour after activation returns without doing anything.
        if (activatedAt > currentTime ||
                currentTime - activatedAt > 86400000) {
            final String code = PrefsHelper.getString(context, "pref_uc", null);
            // A code that is empty or not all digits can't become the BigInteger in encryptKey, so
            // activation is reset instead.
            if (TextUtils.isEmpty(code) || !TextUtils.isDigitsOnly(code)) {
                resetActivation(context);
                return;
            }

            confirming=true;
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        String key = encryptKey(context, userId, code);

                        HttpClientUtil httpUtil = new HttpClientUtil(context);
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("uid", userId));
                        params.add(new BasicNameValuePair("key", key));
                        params.add(new BasicNameValuePair("pid", ChannelConfig.getProductId(context)));
                        
                        String url = "http://a.appservice.example/users/confirm";
                        String jret = httpUtil.post(url, params, true, null, null);
                        if(jret != null && !TextUtils.isEmpty(jret)) {
                            try {
                                JSONObject obj = new JSONObject(jret);
                                boolean result = obj.optBoolean("success");
                                result = result && obj.optInt("statusCode") == 200;
                                if (result) {
                                    // A confirmed activation drops the code and timestamp, so
                                    // later calls stop at the activatedAt == -1 check.
                                    resetActivation(context);
                                    return;
                                }

                            } catch (JSONException e) {
                            }
                        }

                        // update timestamp
                        activatedAt = System.currentTimeMillis();
                        // The renewed timestamp delays the next attempt by another day; confirming
                        // is cleared here or in resetActivation.
                        PrefsHelper.putLong(context, "pref_ut", activatedAt);
                        confirming = false;
                    } catch (Throwable t) {
                        Log.e("AppLocker.ActivateManager", "confirm user error", t);
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Writes the decimal code in binary and, for each 1 bit at index i, appends the user-id
     * character at i minus the first 1's index, which is 0 for a positive code. The picked
     * characters are Base64-encoded, digested and upper-cased. Example: code 5 is 101 in binary,
     * so id characters 0 and 2 are picked. The id must be longer than the index of the last 1 bit,
     * or the array access throws.
     */
    static String encryptKey(Context context, String userId, String code) {
        BigInteger bi = new BigInteger(code, 10);
        char[] codes = bi.toString(2).toCharArray();
        char[] uidChars = userId.toCharArray();

        StringBuilder b = new StringBuilder();
        int idx = -1;

        for (int i = 0; i < codes.length; i++) {
            boolean flag = codes[i] == '1';
            if (flag) {
                if (idx == -1) {
                    idx = i;
                }
            }

            if (idx >= 0 && flag) {
                b.append(uidChars[i - idx]);
            }
        }

        return FileNameUtils.digest(Base64Util.encode(b.toString().getBytes())).toUpperCase();
    }

    static void resetActivation(Context context) {
        PrefsHelper.removePref(context, "pref_uc");
        PrefsHelper.removePref(context, "pref_ut");
        // Setting -1 instead of null keeps confirmActivation from reloading prefs, so it returns
        // early until getUserId stores a new activation.
        activatedAt = -1L;
        confirming = false;
    }

    /**
     * Concatenates "2", the product id, "XX", the channel id, "^^^^", the sub-channel, "," and
     * "00"; the local cid holds the product id and productId holds the channel id. With
     * ChannelConfig's defaults this gives 2801002XX32400^^^^00,00.
     */
    private static String buildPinfo(Context context) {
        StringBuilder sb = new StringBuilder();
        String cid = ChannelConfig.getProductId(context);
        String productId = ChannelConfig.getChannelId(context);
        String appVer = "";

        String sid = ChannelConfig.getSubChannel(context);
        appVer += "^^^^" + sid;
        String custom = appVer;
        String cty = "00";
        String accountId = "2";

        sb.append(accountId).append(cid).append("XX").append(productId)
                .append(custom).append(",").append(cty);
        return sb.toString();
    }

    /**
     * Joins the android id, telephony id and MAC with underscores. The telephony id is blanked
     * when it equals the android id, and the MAC is fetched only when one of the first two is
     * empty. Example: android id a1 and no telephony id gives a1__ followed by the MAC.
     */
    public static String getDeviceId(Context context) {
        String android_id = DeviceInfo.getAndroidId(context);
        if (android_id == null) {
            android_id = "";
        }

        String tm_id = DeviceInfo.getDeviceId2(context);
        if (tm_id == null) {
            tm_id = "";
        }

        if (tm_id.equals(android_id)) {
            tm_id = "";
        }

        String mac = null;
        if (TextUtils.isEmpty(android_id) || TextUtils.isEmpty(tm_id)) {
            mac = DeviceInfo.getMacAddress(context);
        }

        if (mac == null) {
            mac = "";
        }

        StringBuilder sb = new StringBuilder();
        return sb.append(android_id).append("_").append(tm_id).append("_")
                .append(mac).toString();
    }

    /**
     * SIM serial and subscriber id joined by an underscore and cut to 61 characters; any exception
     * leaves the empty string.
     */
    public static String getSimInfo(Context context) {
        String simInfo = "";
        try {
            TelephonyManager tm;
            tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simId = tm.getSimSerialNumber();
            if (simId == null) {
                simId = "";
            }

            String imsi = tm.getSubscriberId();
            if (imsi == null) {
                imsi = "";
            }

            simInfo = simId + "_" + imsi;

            if (simInfo.length() > 61) {
                simInfo = simInfo.substring(0, 61);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return simInfo;
    }

    /**
     * Checksum of the telephony id and the serial number (held in androidId), falling back to MAC
     * plus serial when the telephony id is empty; returns an empty string when both the telephony
     * id and the MAC are empty.
     */
    public static String getDeviceHash(Context paramContext) {
        String imei = DeviceInfo.getDeviceId2(paramContext);
        String androidId = DeviceInfo.getSerialNumber(paramContext);
        String hash = "";
        if (TextUtils.isEmpty(imei)) {
            String mac = DeviceInfo.getMacAddress(paramContext);
            if (!TextUtils.isEmpty(mac)) {
                hash = mac + "_" + androidId;
                hash = FileNameUtils.checksum(hash);
            }
        } else {
            hash = imei + "_" + androidId;
            hash = FileNameUtils.checksum(hash);
        }
        return hash;
    }

    /**
     * A null part is appended by StringBuilder as the text null, so the digest is computed even
     * when some ids are missing.
     */
    public static String getPhoneHash(Context paramContext) {
        StringBuilder hash = new StringBuilder();

        String imei = DeviceInfo.getDeviceId2(paramContext);
        hash.append(imei);

        String android_id = DeviceInfo.getAndroidId(paramContext);
        hash.append(android_id);

        String serial = DeviceInfo.getSerialNumber(paramContext);
        hash.append(serial);

        return FileNameUtils.digest(hash.toString());
    }
}
