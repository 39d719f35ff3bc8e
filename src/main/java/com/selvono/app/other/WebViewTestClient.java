/*
 * WebViewClient for webview_test that keeps links in the same WebView. It loads each requested URL
 * itself and returns true so default handling is skipped.
 */
package com.selvono.app.other;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewTestClient extends WebViewClient {
	
	
	final webview_test webviewTest;
	
	WebViewTestClient(webview_test webviewTest) {
		this.webviewTest = webviewTest;
	}

	@Override  
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        view.loadUrl(url); 
        return true;  
    }  
	
}
