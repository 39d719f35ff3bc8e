/*
 * Keeps every link navigation inside the X5 WebView. shouldOverrideUrlLoading loads the URL in the
 * same view and returns true to mark it as handled.
 */
package com.selvono.app.other.X5WebView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class WebViewUrlClient extends WebViewClient {
    final X5WebView webView;

    WebViewUrlClient(X5WebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
