/*
 * Resumes a partial download by setting the task's resume offset to the file's current length and
 * asking the server only for the remaining bytes.
 */
package com.dorsario.privacyace.util.download;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

public class ResumableRequestFactory extends BaseRequestFactory {

    @Override
    public HttpGet createRequest(Context context, DownloadTask task) {
        // A missing file has length 0, so a fresh download sends no Range header.
        task.resumeOffset = task.file.length();
        return super.createRequest(context, task);
    }

    @Override
    public HttpGet createRequest(Context context, DownloadTask task, String url) {
        HttpGet get = super.createRequest(context, task, url);
        if (task.resumeOffset > 0) {
            // A 4096-byte partial file sends "Range: bytes=4096-"; If-Match with the stored etag
            // makes the server refuse the range if the resource changed, instead of appending
            // bytes from another version.
            get.addHeader("Range", "bytes=" + task.file.length() + "-");
            if (task.headers.etag != null) {
                get.addHeader("If-Match", task.headers.etag);
            }
        }
        return get;
    }

}
