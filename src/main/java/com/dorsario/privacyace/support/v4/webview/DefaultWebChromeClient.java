/*
 * An empty WebChromeClient subclass, so every callback keeps the platform default behaviour.
 */
package com.dorsario.privacyace.support.v4.webview;

import android.webkit.WebChromeClient;

public class DefaultWebChromeClient extends WebChromeClient
{}
