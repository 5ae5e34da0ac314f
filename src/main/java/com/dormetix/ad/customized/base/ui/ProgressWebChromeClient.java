/*
 * Feeds WebView load progress and JavaScript alerts back to BaseWebActivity.
 */
package com.dormetix.ad.customized.base.ui;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.Toast;

import com.dormetix.app.AppLog;
import com.dormetix.ad.customized.base.BaseWebChromeClient;

class ProgressWebChromeClient extends BaseWebChromeClient {
  final BaseWebActivity activity;

  ProgressWebChromeClient(BaseWebActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    if (newProgress >= 90) {
      // Value 1 is the activity's WHAT_TIMEOUT, so the pending timeout is cancelled once the page
      // is mostly loaded.
      activity.handler.removeMessages(1);
    }
    if (newProgress == 100) {
      AppLog.log("Acme.Ad.WebViewActivity", "Page " + activity.url + " load complete.");
    }
    // If an error arrived at, say, 60%, the error panel stays up at 100 instead of revealing the
    // failed page.
    if (newProgress >= 100 && !activity.loadingView.isErrorShown()) {
      activity.hideError();
    }
    activity.updateProgress(newProgress);
    super.onProgressChanged(view, newProgress);
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return super.onConsoleMessage(consoleMessage);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    // Confirming and returning true shows the message as a toast instead of a dialog and lets the
    // script continue.
    result.confirm();
    return true;
  }
}
