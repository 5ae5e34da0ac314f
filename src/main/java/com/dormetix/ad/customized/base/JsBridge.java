/*
 * Declares no members; BaseWebActivity attaches an instance to its WebView as a JavaScript
 * interface when a subclass returns both an instance and a name.
 */
package com.dormetix.ad.customized.base;

public class JsBridge {

}
