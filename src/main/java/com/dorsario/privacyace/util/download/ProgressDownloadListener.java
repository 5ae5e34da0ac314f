/*
 * Adds per-tick progress and a cancel callback; DownloadNotification checks instanceof before
 * calling either.
 */
package com.dorsario.privacyace.util.download;

public interface ProgressDownloadListener extends DownloadListener {

    public void onProgress(int progress);

    public void onCancel();

}
