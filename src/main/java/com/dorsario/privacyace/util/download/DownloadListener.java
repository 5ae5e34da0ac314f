/*
 * Lifecycle callbacks for a download: DownloadNotification calls onStart from start() and
 * onComplete or onError(errorNo) from its handler.
 */
package com.dorsario.privacyace.util.download;

public interface DownloadListener {

    public void onStart();

    public void onError(int errorNo);

    public void onComplete();

}
