/*
 * A WebView that is always built on the application context, with JavaScript on, password saving
 * off and inside-overlay scrollbars set by both constructors.
 */
package com.dorsario.privacyace.support.v4.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView
      extends WebView
{
    public BaseWebView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext.getApplicationContext(), paramAttributeSet);
        initSettings(paramContext);
    }

    public BaseWebView(Context paramContext)
    {
        super(paramContext.getApplicationContext());
        initSettings(paramContext);
    }

    private void initSettings(Context paramContext)
    {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSavePassword(false);
        // 0 is View.SCROLLBARS_INSIDE_OVERLAY, so the scrollbars draw over the content and take up
        // no layout width.
        setScrollBarStyle(0);
    }
}
