/*
 * Base type for objects that BaseWebViewActivity exposes to page JavaScript.
 */
package com.dorsario.privacyace.support.v4.webview;

public class WebViewBridge
{
}
