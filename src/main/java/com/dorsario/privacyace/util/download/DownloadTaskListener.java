package com.dorsario.privacyace.util.download;

/**
 * The party that paused or retried a DownloadTask; the task keeps it until its next state change.
 */
public interface DownloadTaskListener {
}
