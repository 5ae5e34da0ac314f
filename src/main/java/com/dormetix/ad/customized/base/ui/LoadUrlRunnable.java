/*
 * Runs the posted page load for BaseWebActivity, preferring the recorded redirectUrl over the
 * starting url.
 */
package com.dormetix.ad.customized.base.ui;

import android.text.TextUtils;

import com.dormetix.app.AppLog;

class LoadUrlRunnable implements Runnable {

  final BaseWebActivity activity;

  LoadUrlRunnable(BaseWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Skips the load once onDestroy has cleared webView.
    if (activity.webView != null) {
      AppLog.log("Acme.Ad.WebViewActivity", "Loading URL " + activity.url);
      activity.webView.loadUrl(TextUtils.isEmpty(activity.redirectUrl) ? activity.url : activity.redirectUrl);
    }
  }
}
