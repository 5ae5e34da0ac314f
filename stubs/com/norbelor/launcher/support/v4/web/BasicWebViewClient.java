/*
 * Stand-in for the launcher support library's BasicWebViewClient: the framework WebViewClient,
 * whose defaults keep every link the page opens inside the same WebView.
 */
package com.norbelor.launcher.support.v4.web;

import android.webkit.WebViewClient;

public class BasicWebViewClient extends WebViewClient {
}
