/*
 * Reports load failures to BaseWebActivity, which swaps the page for the error panel, and records
 * each URL the WebView navigates to as the activity's redirectUrl.
 */
package com.dormetix.ad.customized.base.ui;

import android.webkit.WebView;

import com.dormetix.app.AppLog;
import com.dormetix.ad.customized.base.BaseWebViewClient;

class ErrorWebViewClient extends BaseWebViewClient {

  final BaseWebActivity activity;

  ErrorWebViewClient(BaseWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    AppLog.log("Acme.Ad.WebViewActivity", "Receive error on visit " + failingUrl + " [ " + errorCode + "," + description + " ]");
    activity.showError();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Recorded before deferring to default handling, so a retry reloads this URL rather than the
    // starting one.
    activity.redirectUrl = url;
    return super.shouldOverrideUrlLoading(view, url);
  }
}
