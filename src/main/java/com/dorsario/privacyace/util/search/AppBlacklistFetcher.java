package com.dorsario.privacyace.util.search;

import android.content.Context;

import com.dorsario.privacyace.App;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.AesCipher;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.HttpResult;
import com.dorsario.privacyace.util.HttpUtil;
import com.dorsario.privacyace.util.NetworkUtil;
import com.dorsario.privacyace.util.ResponseStatus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server which of the given package names are blacklisted. The reply is a bitmask in the
 * same order as the request list.
 */
public class AppBlacklistFetcher {
    public static String baseUrl = "http://a.content.example";
    private static final String TAG = AppBlacklistFetcher.class.getSimpleName();

    private static String getUiPref(Context context) {
        return PrefsHelper.getString(context, "pref_ui", "");
    }

    private static String getPid(Context context) {
        return ChannelConfig.getProductId(context);
    }

    private static String buildTrendsUrl() {
        StringBuilder url = new StringBuilder();
        App context = App.getInstance();
        url.append(baseUrl);
        url.append("/search/trends");
        url.append("?uid=").append(getUiPref(context));
        url.append("&pid=").append(getPid(context));
        return url.toString();
    }

    /**
     * Returns the subset of apps the server flagged. Returns null on a failed request, a bad
     * status or a parse error. An empty set means none were flagged.
     */
    public static Set<String> filterBlacklisted(List<String> apps) {
        String url = buildTrendsUrl();
        Map<String, String> params = new HashMap(1);

        params.put("p", encodeApps(apps));

        HttpResult httpResult = HttpUtil.request(App.getInstance(), url, params);

        if (httpResult.status == ResponseStatus.SUCCESS) {
            String response = httpResult.message;
            try {
                return parseBlacklist(response, apps);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Joins the names with commas, gzips and Base64-encodes them, then encrypts them with the key
     * from buildKey. For example, [a, b] becomes "a,b" before compression.
     */
    private static String encodeApps(List<String> apps) {
        StringBuilder sb = new StringBuilder();
        for (String app : apps) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(app);
        }
        String s = GzipCodec.compressToBase64(sb.toString());
        String aesKey = buildKey();
        return AesCipher.encrypt(s, aesKey);
    }

    /**
     * The key comes from fixed pieces plus ComponentToggler state, so changing isEnabled(),
     * getCount() or the order of the appends changes the key.
     */
    private static String buildKey() {
        StringBuilder keySb = new StringBuilder();
        keySb.append(ComponentToggler.getPrefix());

        if (ComponentToggler.isEnabled()) {
            keySb.append(GzipCodec.compressToBase64(ComponentToggler.getSeed()));
        }

        keySb.append(HttpUtil.getKeySegment());

        keySb.append("W");
        keySb.append(GzipCodec.indexToLetter(NetworkUtil.getDefaultChar() - 'a'));

        keySb.append("I" + "0");

        keySb.append("z");
        // Appends the decimal sum. For example, a getCount() of 3 appends "8".
        keySb.append(7 + ComponentToggler.getCount() - 2);

        if (ComponentToggler.isEnabled()) {
            keySb.append("F");
        }

        keySb.append(GzipCodec.indexToLetter('s' - 'a'));
        keySb.append(HttpClientUtil.getKey());
        keySb.append(ComponentToggler.getCount() + 3);
        keySb.append("w");
        // Appends one char per getCount(). Which char it is depends on isEnabled().
        for (int i = 0; i < ComponentToggler.getCount(); i++) {
            if (ComponentToggler.isEnabled()) {
                keySb.append("=");
            } else {
                keySb.append(")");
            }
        }

        return keySb.toString();
    }

    /**
     * Needs ret == 200 and a statusCode int array. Bit i of the decoded string marks apps.get(i).
     */
    private static Set<String> parseBlacklist(String json, List<String> apps) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if (jsonObject.optInt("ret") != 200) {
            throw new RuntimeException("json.optInt(\"ret\") != 200");
        }

        JSONArray jsonBlacklist = jsonObject.optJSONArray("statusCode");
        if (jsonBlacklist == null) {
            throw new RuntimeException("blacklist == null");
        }

        int[] blacklist = new int[jsonBlacklist.length()];
        for (int i = 0; i < blacklist.length; i++) {
            blacklist[i] = jsonBlacklist.getInt(i);
        }

        final String bit = decodeBits(blacklist, apps.size());
        // A length mismatch means the reply does not line up with this request list. The whole
        // result is rejected rather than misassigned.
        if (bit.length() != apps.size()) {
            throw new RuntimeException("blacklist.length() " + bit.length() + " ,  apps.size()" + apps.size());
        }
        Set<String> blacklists = new HashSet<>(bit.length());
        for (int i = 0; i < apps.size(); i++) {
            if (bit.charAt(i) == '1') {
                blacklists.add(apps.get(i));
            }
        }

        return blacklists;
    }

    // Each int carries 12 flag bits; the first one carries the remainder.
    private static String decodeBits(int[] blacklist, int total) {
        if (blacklist == null || blacklist.length == 0) {
            return "";
        }
        // With no apps, the empty string matches size 0, so filterBlacklisted returns an empty
        // set.
        if (total == 0) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < blacklist.length; i++) {
                String s = Integer.toBinaryString(blacklist[i]);
                int size = 12;
                if (i == 0) {
                    // For example, a total of 30 with 3 ints gives the first int 30 - 24 = 6 bits.
                    size = total - (blacklist.length - 1) * 12;
                }
                // toBinaryString drops leading zeros, so zeros are padded back on the left. For
                // example, 5 with size 12 becomes 000000000101. When s is longer than size, no
                // padding is added and the extra length fails the check in parseBlacklist.
                int prefix = size - s.length();
                for (int j = 0; j < prefix; j++) {
                    sb.append("0");
                }
                sb.append(s);
            }

            return sb.toString();
        } catch (Exception e) {

        }
        return "";
    }
}
