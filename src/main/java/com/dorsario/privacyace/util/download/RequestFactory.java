/*
 * Builds the HTTP GET for a DownloadTask: the two-argument form takes the task's own URL, the
 * three-argument form an explicit one, and getUrl reports the last URL used.
 */
package com.dorsario.privacyace.util.download;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

public interface RequestFactory {

    public HttpGet createRequest(Context context, DownloadTask task);

    public HttpGet createRequest(Context context, DownloadTask task, String url);

    public String getUrl();

}
