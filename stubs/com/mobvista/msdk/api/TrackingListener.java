/* Stand-in for the Mobvista SDK TrackingListener: progress of a campaign's click redirect and download. */
package com.mobvista.msdk.api;

public interface TrackingListener {
    void onRedirectStart(Campaign campaign, String url);

    void onRedirectFinish(Campaign campaign, String url);

    void onRedirectFail(Campaign campaign, String url);

    void onDownloadStart(Campaign campaign);

    void onDownloadFinish(Campaign campaign);

    void onDownloadProgress(int progress);

    boolean interceptLoadingDialog();

    void onShowLoading(Campaign campaign);

    void onDismissLoading(Campaign campaign);
}
