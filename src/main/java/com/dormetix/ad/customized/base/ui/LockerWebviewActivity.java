/*
 * Full-screen web page that can appear over the lock screen, opened through show with the URL in
 * the extra_url extra. It reuses BaseWebActivity's loading flow with a plain WebView, turns on
 * zoom, wide viewport and DOM storage, and drives a progress bar whose width tracks page progress.
 */
package com.dormetix.ad.customized.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dormetix.app.AppLog;
import com.dormetix.ad.customized.base.LayoutIds;
import com.dormetix.ad.customized.base.ViewIds;

public class LockerWebviewActivity extends BaseWebActivity {
  private String url3;
  private View progressBar;

  public static void show(Context ctx, String url) {
    AppLog.log("Acme.Ad.LA", "showActivity:" + url);
    Intent intent = new Intent(ctx, LockerWebviewActivity.class);
    intent.putExtra("extra_url", url);
    // Required because ctx may be a non-Activity context, from which startActivity needs a new
    // task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    AppLog.log("Acme.Ad.LA", "onCreate");
    getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_BLUR_BEHIND
        );
    // Read before super.onCreate because that call invokes getUrl and starts the load; read later,
    // getUrl would return null and nothing would load.
    url3 = getIntent().getStringExtra("extra_url");
    super.onCreate(savedInstanceState);
    progressBar = findViewById(ViewIds.progress);
    // These settings still apply to the first page because loadPage only posts the loadUrl call,
    // which runs after onCreate returns.
    getWebView().getSettings().setJavaScriptEnabled(true);
    getWebView().getSettings().setUseWideViewPort(true);
    getWebView().getSettings().setDomStorageEnabled(true);
    getWebView().getSettings().setSupportZoom(true);
    getWebView().getSettings().setBuiltInZoomControls(true);
  }



  @Override
  protected WebView createWebView() {
    final WebView wv = new WebView(this);
    wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    return wv;
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.locker_webview_activity;
  }

  @Override
  protected int getRootId() {
    return ViewIds.root;
  }

  @Override
  protected void updateProgress(int progress) {
    AppLog.log("Acme.Ad.LA", "updateProgress:" + progress);
    if(progressBar.getLayoutParams() != null){
      // A 1080 px wide decor view at progress 45 gives a width of 486 px.
      progressBar.getLayoutParams().width = (int) (getWindow().getDecorView().getMeasuredWidth() * progress/100.0f);
    }
    if (progress == 100) {
      progressBar.setVisibility(View.INVISIBLE);
    } else {
      progressBar.setVisibility(View.VISIBLE);

    }
  }

  @Override
  protected String getUrl() {
    return url3;
  }

  @Override
  public void onBackPressed() {
    if (getWebView().canGoBack()) {
      getWebView().goBack();
    } else {
      super.onBackPressed();
    }
  }
}
