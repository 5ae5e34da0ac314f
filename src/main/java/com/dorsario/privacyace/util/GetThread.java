/*
 * Runs one GET request on its own thread so the caller does not block. The thread creates a fresh
 * client and sets redirects, proxy, the gzip header and cookies. The response handler then reads
 * the body and calls back. Failures are logged and also reported through the error callback, and
 * the client is closed at the end.
 */
package com.dorsario.privacyace.util;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;

class GetThread extends Thread {

    final HttpClientUtil helper;
    final String url;
    final Map headers;
    final ResponseHandler handler;
    final ResultCallback errorCallback;

    GetThread(HttpClientUtil helper, String url, Map headers, ResponseHandler handler,
            ResultCallback errorCallback) {
        this.helper = helper;
        this.url = url;
        this.headers = headers;
        this.handler = handler;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        AndroidHttpClient client = null;
        try {
            // A new client for each request, closed in the finally block, so no connection state
            // is shared between threads.
            client = AndroidHttpClient.newInstance("privacyace"); // NON-NLS
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpUriRequest request = new HttpGet(url);
            helper.applyProxy(request);
            request.addHeader(HttpClientUtil.acceptEncoding);
            if (headers != null) {
                request.addHeader("Cookie", HttpClientUtil.buildCookie(headers));
            }
            // The handler runs inside execute on this thread, so the result callback is called
            // here and not on the caller's thread.
            client.execute(request, handler);
        } catch (ClientProtocolException e) {
            Log.e("AppLocker.Global", "HTTP protocol error.", e); // NON-NLS
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        } catch (IOException e) {
            Log.e("AppLocker.Global", "Perform GET request failed.", e); // NON-NLS
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        } catch (Throwable e) {
            Log.e("AppLocker.Global", "Unexpected exception has thrown.", e); // NON-NLS
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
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
