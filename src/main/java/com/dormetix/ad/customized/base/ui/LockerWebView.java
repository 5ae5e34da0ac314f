/*
 * WebView built on the application context rather than the given one, with JavaScript on, password
 * saving off and scroll bars drawn inside the content.
 */
package com.dormetix.ad.customized.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LockerWebView extends WebView {

  public LockerWebView(Context context, AttributeSet attrs) {
    super(context.getApplicationContext(), attrs);
    initSettings(context);
  }

  public LockerWebView(Context context) {
    super(context.getApplicationContext());
    initSettings(context);
  }

  private void initSettings(Context context) {
    // Any setting the platform rejects is swallowed, so construction still succeeds.
    try {
      getSettings().setJavaScriptEnabled(true);
      getSettings().setSavePassword(false);
      setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    } catch (Throwable ignore) {}

  }

  @Override
  public int computeVerticalScrollRange() {
    return super.computeVerticalScrollRange();
  }
}
