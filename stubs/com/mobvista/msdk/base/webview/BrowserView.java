/* Stand-in for the Mobvista SDK BrowserView: a web view under a bar with a close button. */
package com.mobvista.msdk.base.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobvista.msdk.base.utils.DisplayUtil;
import com.mobvista.msdk.base.utils.UrlUtil;

public class BrowserView extends LinearLayout {
    private final WebView webView;
    private BrowserViewListener listener;

    public BrowserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextSize(22);
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setBackgroundColor(Color.BLACK);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 48.0f)));
        webView = new WebView(context);
        // Every navigation is told to the listener; market and intent URLs are left to it, others load here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onUrlLoading(url);
                }
                return UrlUtil.isMarketUrl(url) || UrlUtil.isIntentUrl(url);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setListener(BrowserViewListener listener) {
        this.listener = listener;
    }
}
