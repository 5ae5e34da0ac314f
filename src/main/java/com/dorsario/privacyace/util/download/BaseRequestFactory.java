/*
 * Builds the HTTP GET for a download task and remembers the task's URL so getUrl can report it;
 * subclasses override the three-argument form to add headers.
 */
package com.dorsario.privacyace.util.download;

import android.content.Context;

import com.dorsario.privacyace.util.NetworkUtil2;

import org.apache.http.client.methods.HttpGet;

public class BaseRequestFactory implements RequestFactory {

    protected String url = null;

    @Override
    public HttpGet createRequest(Context context, DownloadTask task) {
        // A finished task yields null and leaves url unchanged, so callers must check the result.
        if (task.isDone()) {
            return null;
        }
        this.url = task.getUrl();
        return createRequest(context, task, this.url);
    }

    @Override
    public HttpGet createRequest(Context context, DownloadTask task, String url) {
        // The cast throws ClassCastException if NetworkUtil2 returns any other request type.
        return (HttpGet) NetworkUtil2.createRequest(context, url, true, false);
    }

    @Override
    public String getUrl() {
        return url;
    }

}
