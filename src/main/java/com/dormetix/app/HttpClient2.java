package com.dormetix.app;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * One-shot HTTP request. The status code goes to statusCodes[0], -1 when no answer came.
 */
public class HttpClient2 {

    private final Context context;

    public HttpClient2(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * GET when postData is null, otherwise POST with postData as the UTF-8 body. Returns the body of
     * a 200 answer, or null for any other status or failure.
     */
    public String request(String url, String postData, int[] statusCodes) {
        HttpURLConnection conn = null;
        InputStream in = null;
        if (statusCodes != null && statusCodes.length > 0) {
            statusCodes[0] = -1;
        }
        try {
            conn = (HttpURLConnection) NetworkUtils.openConnection(context, url);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(false);
            if (postData != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(postData.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (statusCodes != null && statusCodes.length > 0) {
                statusCodes[0] = code;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = conn.getInputStream();
            return StreamUtils.readToString(in, 0);
        } catch (Exception e) {
            AppLog.log("Acme.HttpClient2", "request failed: " + url, e);
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
