package com.dorsario.privacyace.util;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Small blocking HTTP calls on top of HttpClientUtil. Failures come back as a FAILURE result, a
 * null body or false; nothing is thrown.
 */
public class HttpUtil {

    /**
     * A plain GET reply; body is null when the request failed.
     */
    public static class Response {
        public String body;

        Response(String body) {
            this.body = body;
        }
    }

    public static Response fetch(Context context, String url) {
        return new Response(new HttpClientUtil(context).get(url, null));
    }

    public static HttpResult request(Context context, String url) {
        String body = new HttpClientUtil(context).get(url, null);
        if (body == null) {
            return new HttpResult(ResponseStatus.FAILURE, "GET failed: " + url);
        }
        return new HttpResult(ResponseStatus.SUCCESS, body, 200);
    }

    /**
     * POSTs params as a form and returns the reply body on status 200.
     */
    public static HttpResult request(Context context, String url, Map<String, String> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        int[] status = new int[1];
        String body = new HttpClientUtil(context).post(url, pairs, true, status);
        if (body == null || status[0] != 200) {
            return new HttpResult(ResponseStatus.FAILURE, "POST failed: " + url, status[0]);
        }
        return new HttpResult(ResponseStatus.SUCCESS, body, status[0]);
    }

    public static boolean download(Context context, String url, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new HttpClientUtil(context).downloadFile(url, null, file);
    }

    /**
     * Adds the params to the url's query, URL-encoded as UTF-8.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * The search-key part kept in the manifest meta-data "search.key.segment"; empty when the
     * build supplies none.
     */
    public static String getKeySegment() {
        return com.dorsario.privacyace.util.search.ComponentToggler.metaData().getString("search.key.segment", "");
    }

    private static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
