/*
 * Base screen that shows one web page inside a layout a subclass supplies, with a loading or error
 * view covering it until the page is ready. onCreate reads the URL, adds the WebView to the web
 * container and the loading view to the loading container (by default the same container), then
 * loads if there is a URL or the subclass allows loading without one. loadContent shows the
 * loading view, posts the load and arms a 30-second timeout on the handler. The chrome client
 * cancels that timeout at 90% progress and reveals the page at 100% unless an error is showing.
 * Subclasses hook in through overridable methods for URL interception, the JavaScript bridge, DOM
 * storage, background colour and back handling.
 */
package com.dorsario.privacyace.support.v4.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsario.privacyace.activity.ManagedActivity;
import com.dorsario.privacyace.base.ui.OnlineLoadingView;
import com.dormetix.ad.customized.base.ui.RetryListener;
import com.dorsario.privacyace.util.AppInfoUtil;
import com.dorsario.privacyace.util.AppUtils;
import com.dorsario.privacyace.util.NetworkUtil2;
import com.dorsario.privacyace.util.SafeHandler;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

public abstract class BaseWebViewActivity
        extends ManagedActivity {
    private ViewGroup loadingContainer;
    private ViewGroup webContainer;
    OnlineLoadingView loadingView;
    WebView webView;
    String url;
    /**
     * Last URL seen by shouldOverrideUrlLoading; once set, reloads and retries load it instead of
     * url.
     */
    String currentUrl;
    private final WebViewClient webViewClient = new DefaultWebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showErrorView();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is recorded before any decision, so an intercepted link also becomes the URL
            // that a later retry loads.
            currentUrl = url;
            if (!super.shouldOverrideUrlLoading(view, url)) {
                // Reached only when the base client does not take the URL. An intercepted URL is
                // opened outside through AppInfoUtil.openUrl and kept out of the WebView;
                // returning false lets the WebView load it itself.
                if (shouldInterceptUrl(url)) {
                    AppInfoUtil.openUrl(BaseWebViewActivity.this, url);
                    return true;
                }
                return false;
            }
            return true;
        }
    };
    private final WebChromeClient webChromeClient = new DefaultWebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 90% the page counts as loaded enough to cancel the pending timeout check.
            if (newProgress >= 90) {
                handler.removeMessages(1);
            }
            // An error shown earlier keeps the page hidden even when progress reaches 100.
            if ((newProgress >= 100) && (!loadingView.isErrorShowing())) {
                showContent();
            }
            onProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Alerts become toasts, and confirming the result at once lets the page's script go on
            // without waiting for a dialog.
            ToastUtils.showToast(BaseWebViewActivity.this, message);
            result.confirm();
            return true;
        }
    };
    // Message 1 is the load timeout check, message 0 shows the error view and stops loading
    final SafeHandler handler = new SafeHandler() {

        @Override
        protected Context getContext() {
            return BaseWebViewActivity.this;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity starts finishing are dropped.
            if (!isFinishing()) {
                switch (msg.what) {
                    case 0:
                        if (webView != null) {
                            showErrorView();
                            webView.stopLoading();
                        }
                        break;
                    case 1:
                        // Example: 30 seconds after loadContent, progress at 40 sends message 0,
                        // which shows the error and stops the load; progress at 95 leaves the page
                        // alone.
                        if ((webView != null) && (webView.getProgress() < 90)) {
                            handler.sendEmptyMessage(0);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        url = getUrl();
        webContainer = ((ViewGroup) findViewById(getWebViewId()));
        loadingContainer = ((ViewGroup) findViewById(getLoadingContainerId()));
        // initWebView and initLoadingView add their views to the containers looked up just above,
        // and loadContent needs both views, so this order must hold.
        initWebView();
        initLoadingView();
        if ((!TextUtils.isEmpty(url)) || (shouldLoadWithoutUrl())) {
            loadContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are detached from their containers before the WebView is destroyed, and any
        // exception here is swallowed. Setting webView to null makes a pending reloadUrl post or
        // handler message do nothing if it runs afterwards.
        try {
            CookieSyncManager.getInstance().sync();
            webContainer.removeView(webView);
            loadingContainer.removeView(loadingView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        } catch (Throwable localThrowable) {
        }
    }

    @Override
    protected boolean isTracked() {
        return false;
    }

    /**
     * Called from onCreate and from the loading view's retry button. With no network, the error
     * view shows at once and no load or timeout is started.
     */
    final void loadContent() {
        if (isNetworkAvailable()) {
            webView.setVisibility(View.GONE);
            loadingView.showLoading();
            // When the loading view shares the web container (the default), that container also
            // holds the WebView. It is therefore never hidden or shown here or in showContent.
            if (loadingContainer != webContainer) {
                loadingContainer.setVisibility(View.VISIBLE);
            }
            reloadUrl();
            // On API level 16 no timeout is armed, so only onReceivedError can replace the loading
            // view with the error view there.
            if (Build.VERSION.SDK_INT != 16) {
                handler.sendEmptyMessageDelayed(1, 30000L);
            }
        } else {
            webView.setVisibility(View.GONE);
            loadingView.showError();
        }
    }

    protected void showErrorView() {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        loadingView.showError();
    }

    protected void showContent() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        loadingView.hide();
        if (loadingContainer != webContainer) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    protected boolean shouldLoadWithoutUrl() {
        return false;
    }

    protected boolean isDomStorageEnabled() {
        return false;
    }

    protected WebView createWebView() {
        return new BaseWebView(this);
    }

    private void initWebView() {
        webView = createWebView();

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // DOM storage stays at the WebView default unless a subclass opts in.
        if (isDomStorageEnabled()) {
            webView.getSettings().setDomStorageEnabled(true);
        }
        WebViewBridge bridge = createJsBridge();
        String name = getJsInterfaceName();
        // The bridge is exposed to page JavaScript under the given name only when a subclass
        // supplies both.
        if ((name != null) && (bridge != null)) {
            webView.addJavascriptInterface(bridge, name);
        }
        // -1, -1 is MATCH_PARENT for width and height.
        webContainer.addView(webView, -1, -1);
        webView.setBackgroundColor(getBackgroundColor());
        // The WebView stays hidden until showContent runs at 100% progress.
        webView.setVisibility(View.GONE);
        // Where AppUtils reports the need, the WebView takes focus (130 is View.FOCUS_DOWN). It
        // asks for focus again on each touch down or up (actions 0 and 1), and returns false so
        // the touch still reaches the WebView.
        if (AppUtils.needsWebViewFocusFix()) {
            webView.requestFocus(130);
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case 0:
                        case 1:
                            if (!v.hasFocus()) {
                                v.requestFocus();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private void initLoadingView() {
        // The view is inflated without a parent and then added to fill loadingContainer; its retry
        // button runs loadContent again.
        loadingView = ((OnlineLoadingView) LayoutInflater.from(this).inflate(R.layout.dn, null));
        loadingView.init();
        loadingView.setButtonClickListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadContent();
            }
        });
        loadingContainer.addView(loadingView, -1, -1);
    }

    protected void reloadUrl() {
        // The load is posted to the WebView's queue, and the null check covers an activity
        // destroyed before the post runs.
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    // A retry after an error reloads the page the user had navigated to, not the
                    // start URL.
                    webView.loadUrl(!TextUtils.isEmpty(currentUrl) ? currentUrl : url);
                }
            }
        });
    }

    protected WebViewBridge createJsBridge() {
        return null;
    }

    /**
     * By default the loading view shares the web container, so loadContent and showContent skip
     * the container visibility changes.
     */
    protected int getLoadingContainerId() {
        return getWebViewId();
    }

    protected boolean shouldInterceptUrl(String url) {
        return false;
    }

    protected void onProgress(int paramInt) {
    }

    private boolean isNetworkAvailable() {
        return NetworkUtil2.isAnyNetworkConnected(this);
    }

    /**
     * Back steps through the WebView history first; exitPage runs only when there is no page to go
     * back to.
     */
    @Override
    public void onBackPressed() {
        if ((webView != null) && (webView.canGoBack())) {
            webView.goBack();
        } else {
            exitPage();
        }
    }

    protected int getBackgroundColor() {
        // -1118482 is the ARGB colour 0xFFEEEEEE, an opaque light grey.
        return -1118482;
    }

    protected String getUrl() {
        // Returns null when the extra is missing; onCreate then skips loading unless
        // shouldLoadWithoutUrl returns true.
        return getIntent().getStringExtra("extra_url");
    }

    protected abstract int getLayoutId();

    protected abstract int getWebViewId();

    protected void exitPage() {
        super.onBackPressed();
    }

    protected String getJsInterfaceName() {
        return null;
    }
}
