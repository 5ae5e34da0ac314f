/* Stand-in for the Mobvista SDK BrowserViewListener: navigation and close events of a BrowserView. */
package com.mobvista.msdk.base.webview;

public interface BrowserViewListener {
    void onUrlLoading(String url);

    void onClose();
}
