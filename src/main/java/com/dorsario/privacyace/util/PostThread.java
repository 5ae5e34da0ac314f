/*
 * Sends one POST request on its own thread so the caller does not block. The body is a multipart
 * entity when files are given, otherwise a UTF-8 form entity from the parameters, or no body at
 * all, and cookies go in a Cookie header. The response handler reads the result and calls back on
 * this thread, while failures are only logged, since this class holds no error callback.
 */
package com.dorsario.privacyace.util;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.protocol.HTTP;

class PostThread extends Thread {

    final HttpClientUtil helper;
    final String url;
    final Map<String, File> files;
    final Map<String, String> headers;
    final List<NameValuePair> params;
    final ResponseHandler handler;

    PostThread(HttpClientUtil helper, String url, Map<String, File> files,
            List<NameValuePair> params, Map<String, String> headers, ResponseHandler handler) {
        this.helper = helper;
        this.url = url;
        this.files = files;
        this.params = params;
        this.headers = headers;
        this.handler = handler;
    }

    @Override
    public void run() {
        AndroidHttpClient client = null;
        try {
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpPost request = new HttpPost(url);
            // An empty files map counts as no files, so the params then go out as a plain form.
            boolean isMultipart = (files != null && files.size() > 0);
            if (isMultipart) {
                // File parts come first and string parts follow in list order; for example files
                // {a} and params [x, y] give parts a, x, y.
                List<Part> parts = new ArrayList<Part>();
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    parts.add(new FilePart(entry.getKey(), entry.getValue()));
                }

                if (params != null) {
                    for (NameValuePair p : params) {
                        parts.add(new StringPart(p.getName(), p.getValue()));
                    }
                }

                Part[] partArray = parts.toArray(new Part[0]);
                MultipartEntity entity = new MultipartEntity(partArray);
                request.setEntity(entity);
            } else if (params != null) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                request.setEntity(entity);
            }
            helper.applyProxy(request);
            // Unlike GetThread, no Accept-Encoding header is sent here, though the shared reader
            // still unzips a gzip reply.
            if (headers != null) {
                request.addHeader("Cookie", HttpClientUtil.buildCookie(headers));
            }
            // execute hands the response to the handler on this thread, and the client is closed
            // only after the handler returns.
            client.execute(request, handler);
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
        } finally {
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    // close http client failed
                }
            }
        }
    }
}
