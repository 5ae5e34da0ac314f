/*
 * Adds no behaviour to WebChromeClient; ProgressWebChromeClient builds on it for progress and
 * alert handling.
 */
package com.dormetix.ad.customized.base;

import android.webkit.WebChromeClient;

public class BaseWebChromeClient extends WebChromeClient {}
