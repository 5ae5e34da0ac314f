/*
 * Turns the response of a background GET into a string and passes it, with the status code, to the
 * caller's callback; GetThread hands this handler to the client, which calls it on the worker
 * thread.
 */
package com.dorsario.privacyace.util;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;

class GetResponseHandler implements ResponseHandler<String> {

    final HttpClientUtil helper;
    final ResultCallback callback;

    GetResponseHandler(HttpClientUtil helper, ResultCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public String handleResponse(HttpResponse response) {
        return parseResponse(response);
    }

    public String parseResponse(HttpResponse response) {

        String responseString = null;
        StatusLine status = response.getStatusLine();
        if (status == null) {
            return responseString;
        }
        // Every status code is passed on, not just 200, so the callback has to check it.
        int statusCode = status.getStatusCode();
        responseString = HttpClientUtil.readString(response);
        if (callback != null) {
            callback.onResult(statusCode, responseString);
        }
        return responseString;
    }
}
