package com.dorsario.privacyace.util.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dorsario.privacyace.util.ChecksumUtils;
import com.dorsario.privacyace.util.NetworkUtil2;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one url into a file, resuming after a failure where the RequestFactory allows it, and
 * reports to DownloadNotification's handler: 1 started, 3 complete, 4 error (data "errorNo": 2
 * download failed, 1 checksum mismatch: the codes UpgradeIntents shows as network and file errors).
 */
public class DownloadThread extends Thread implements DownloadTaskListener {
    private final Context context;
    private final Handler handler;
    private final RequestFactory factory;
    private final String checksum;
    private final DownloadTask task = new DownloadTask();
    private volatile long downloaded = 0;
    private volatile boolean finished = false;

    public DownloadThread(Context context, File file, String url, String checksum, Handler handler, RequestFactory factory) {
        this.context = context;
        this.handler = handler;
        this.factory = factory;
        this.checksum = checksum;
        task.url = url;
        task.file = file;
        task.fileName = file.getName();
    }

    /**
     * Percent done, 0 while the size is still unknown.
     */
    public int getProgress() {
        long total = task.totalSize;
        return total > 0 ? (int) (downloaded * 100 / total) : 0;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        task.file.getParentFile().mkdirs();
        handler.sendEmptyMessage(1);
        HttpClient client = NetworkUtil2.createHttpClient();
        while (!task.isDone()) {
            try {
                download(client);
            } catch (IOException e) {
                closeQuietly();
                if (task.isRetryLimitReached()) {
                    finish(2);
                    return;
                }
                task.retry(this);
                try {
                    Thread.sleep(1000L * task.retryCount);
                } catch (InterruptedException ie) {
                }
            }
        }
        if (!ChecksumUtils.verifyChecksum(task.file, checksum)) {
            task.file.delete();
            finish(1);
            return;
        }
        finish(0);
    }

    private void download(HttpClient client) throws IOException {
        HttpGet request = factory.createRequest(context, task);
        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (status == 416) {
            // The file already holds every byte the server has.
            task.markDone();
            downloaded = task.totalSize = task.file.length();
            return;
        }
        if (status != 200 && status != 206) {
            throw new IOException("HTTP " + status);
        }
        if (status == 200) {
            // No range was honoured: start the file over.
            task.resumeOffset = 0;
            task.file.delete();
        }
        readHeaders(response);
        task.contentType = entity.getContentType() != null ? entity.getContentType().getValue() : null;
        task.totalSize = task.resumeOffset + entity.getContentLength();
        downloaded = task.resumeOffset;
        InputStream in = entity.getContent();
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                task.writeBytes(buffer, 0, n);
                downloaded += n;
            }
        } finally {
            in.close();
        }
        if (task.outputStream != null) {
            task.closeStream();
            task.outputStream = null;
        }
        task.markDone();
    }

    private void readHeaders(HttpResponse response) {
        task.headers.etag = headerValue(response, "ETag");
        task.headers.contentLength = headerValue(response, "Content-Length");
        task.headers.acceptRanges = headerValue(response, "Accept-Ranges");
        task.headers.contentDisposition = headerValue(response, "Content-Disposition");
        task.headers.lastModified = headerValue(response, "Last-Modified");
    }

    private static String headerValue(HttpResponse response, String name) {
        Header header = response.getFirstHeader(name);
        return header != null ? header.getValue() : null;
    }

    private void closeQuietly() {
        if (task.outputStream != null) {
            try {
                task.closeStream();
            } catch (IOException e) {
            }
            task.outputStream = null;
        }
    }

    /**
     * errorNo 0 reports completion.
     */
    private void finish(int errorNo) {
        finished = true;
        if (errorNo == 0) {
            handler.sendEmptyMessage(3);
        } else {
            Message msg = handler.obtainMessage(4);
            Bundle data = new Bundle();
            data.putInt("errorNo", errorNo);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
