/*
 * An empty WebViewClient subclass, so every callback keeps the platform default behaviour.
 */
package com.dorsario.privacyace.support.v4.webview;

import android.webkit.WebViewClient;

public class DefaultWebViewClient extends WebViewClient
{}
