/*
 * Per-download state: URL, target file with a lazily opened append-mode stream, response headers,
 * a resume offset and counters for pauses and retries. state starts at -1, becomes 1 after pause,
 * 2 after retry and 0 after markDone, which makes BaseRequestFactory return null for the task.
 */
package com.dorsario.privacyace.util.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class DownloadTask {

    String url;
    String fileName;
    long totalSize;
    File file;
    FileOutputStream outputStream;
    String contentType;
    int pauseCount = 0;
    int retryCount = 0;
    int state = -1;
    DownloadTaskListener listener;

    long resumeOffset = 0;
    ResponseHeaders headers = new ResponseHeaders();

    String getUrl() {
        return url;
    }

    void retry(DownloadTaskListener l) {
        retryCount++;
        state = 2;
        listener = l;
    }

    void pause(DownloadTaskListener l) {
        pauseCount++;
        state = 1;
        listener = l;
    }

    /**
     * Trips on the fourth pause (4 > 3); isRetryLimitReached trips on the sixth retry (6 > 5).
     */
    boolean isPauseLimitReached() {
        return pauseCount > 3;
    }

    boolean isRetryLimitReached() {
        return retryCount > 5;
    }

    void markDone() {
        state = 0;
    }

    boolean isDone() {
        return state == 0;
    }

    /**
     * Throws NullPointerException if writeBytes never ran, because the stream is created only
     * there.
     */
    void closeStream() throws IOException {
        outputStream.flush();
        outputStream.close();
    }

    void writeBytes(byte[] data, int offset, int length) throws IOException {
        if (outputStream == null) {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Append mode makes new bytes follow what the file already holds, matching the Range
            // offset that ResumableRequestFactory requests.
            outputStream = new FileOutputStream(file, true);
        }
        outputStream.write(data, 0, length);
        outputStream.flush();
    }

}
