/*
 * Adds no behaviour to WebViewClient; ErrorWebViewClient builds on it to report load errors and
 * record navigations.
 */
package com.dormetix.ad.customized.base;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
