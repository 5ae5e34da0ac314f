/*
 * Hosts a full-size WebView behind a loading and error overlay, with subclasses supplying the
 * layout, container ids, URL and WebView. onCreate builds both views and calls loadPage, which
 * hides the page, shows the spinner, posts a LoadUrlRunnable and queues a timeout message.
 * ProgressWebChromeClient cancels the timeout and reveals the page as progress completes,
 * ErrorWebViewClient shows the error panel, and the retry button re-enters loadPage through
 * ReloadOnRetry.
 */
package com.dormetix.ad.customized.base.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormetix.app.NetworkUtils;
import com.dormetix.ad.customized.base.JsBridge;
import com.dormetix.ad.customized.base.LayoutIds;

public abstract class BaseWebActivity extends Activity {
  /**
   * Bound to the looper of the thread that builds the activity, so a WHAT_RELOAD message reruns
   * loadPage on that thread.
   */
  final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case WHAT_RELOAD:
          loadPage();
          break;
      }
    }
  };
  WebView webView;
  OnlineLoadingView loadingView;
  private ViewGroup webContainer;
  private ViewGroup loadingContainer;
  String url;
  /**
   * Last URL seen in shouldOverrideUrlLoading; LoadUrlRunnable loads it in place of url, so a
   * retry resumes on the page reached by navigation.
   */
  String redirectUrl;
  private final WebViewClient webViewClient = new ErrorWebViewClient(this);
  private final WebChromeClient chromeClient = new ProgressWebChromeClient(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must precede the findViewById calls below, and both containers must exist before
    // setupWebView and setupLoadingView add children to them.
    setContentView(getLayoutId());
    url = getUrl();
    webContainer = (ViewGroup) findViewById(getRootId());
    loadingContainer = (ViewGroup) findViewById(getContainerId());
    setupWebView();
    setupLoadingView();
    // With an empty URL nothing loads unless a subclass overrides shouldLoadWithoutUrl.
    if (!TextUtils.isEmpty(url) || shouldLoadWithoutUrl()) {
      loadPage();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try {
      // Cookies are flushed before the WebView is detached and destroyed; anything thrown in this
      // block is swallowed so teardown cannot crash the activity.
      CookieSyncManager.getInstance().sync();
      webContainer.removeView(webView);
      loadingContainer.removeView(loadingView);
      webView.removeAllViews();
      webView.destroy();
      webView = null;
    } catch (Throwable ignore) {}
  }

  final void loadPage() {
    if (isNetworkAvailable()) {
      webView.setVisibility(View.GONE);
      loadingView.showLoading();
      // When the loading view shares the WebView's container (the default, since getContainerId
      // returns getRootId), hiding that container in hideError would hide the WebView too, so it
      // is only switched when separate.
      if (loadingContainer != webContainer) {
        loadingContainer.setVisibility(View.VISIBLE);
      }
      loadUrlDelayed();
      // No timeout message is queued on API 16; ProgressWebChromeClient removes it by its value 1
      // once progress reaches 90.
      if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 30000);
      }
    } else {
      webView.setVisibility(View.GONE);
      loadingView.showError();
    }
  }

  protected void showError() {
    if (webView != null) {
      webView.setVisibility(View.GONE);
    }
    loadingView.showError();
  }

  protected void hideError() {
    if (webView != null) {
      webView.setVisibility(View.VISIBLE);
    }
    loadingView.hide();
    if (loadingContainer != webContainer) {
      loadingContainer.setVisibility(View.GONE);
    }
  }

  protected WebView createWebView() {
    return new LockerWebView(this);
  }

  private void setupWebView() {
    webView = createWebView();
    webView.setWebChromeClient(chromeClient);
    webView.setWebViewClient(webViewClient);
    if (useDomStorage()) {
      webView.getSettings().setDomStorageEnabled(true);
    }
    JsBridge bridge = getJsInterface();
    String name = getJsInterfaceName();
    if (name != null && bridge != null) {
      webView.addJavascriptInterface(bridge, name);
    }
    // -1 is MATCH_PARENT for width and height; the view stays GONE until progress reaches 100
    // without an error and hideError shows it.
    webContainer.addView(webView, -1, -1);
    webView.setBackgroundColor(getBackgroundColor());
    webView.setVisibility(View.GONE);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      webView.requestFocus(View.FOCUS_DOWN);
      webView.setOnTouchListener(new FocusOnTouchListener(this));
    }
  }

  private void setupLoadingView() {
    loadingView = (OnlineLoadingView) LayoutInflater.from(this).
        inflate(LayoutIds.online_loading_view, null);
    // Binds the child views and the refresh-button listener, so it must run before the view is
    // shown or a retry listener is set.
    loadingView.initViews();
    loadingView.setRetryListener(new ReloadOnRetry(this));
    loadingContainer.addView(loadingView, -1, -1);
  }

  protected boolean shouldLoadWithoutUrl() {
    return false;
  }

  protected boolean useDomStorage() {
    return false;
  }

  protected void loadUrlDelayed() {
    webView.post(new LoadUrlRunnable(this));
  }

  protected int getContainerId() {
    return getRootId();
  }

  protected int getBackgroundColor() {
    return 0xffeeeeee;
  }

  protected String getUrl() {
    return getIntent().getStringExtra("extra_url");
  }

  protected void defaultBack() {
    super.onBackPressed();
  }

  protected String getJsInterfaceName() {
    return null;
  }

  protected JsBridge getJsInterface() {
    return null;
  }

  protected void updateProgress(int progress) {}

  protected abstract int getLayoutId();

  protected abstract int getRootId();

  private boolean isNetworkAvailable() {
    return NetworkUtils.isConnected(this);
  }

  @Override
  public void onBackPressed() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      defaultBack();
    }
  }

  protected WebView getWebView() {
    return webView;
  }

  /**
   * ProgressWebChromeClient refers to this value as the literal 1, so the two must stay equal.
   */
  private final static int WHAT_TIMEOUT = 1;
  private final static int WHAT_RELOAD = 2;
}
