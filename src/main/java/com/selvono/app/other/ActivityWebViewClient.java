/*
 * Drives WebViewActivity's loading indicator from page-load events. After a page finishes, it
 * injects a JavaScript call named by sCallback with param as its argument. tel: links are claimed
 * so the WebView does not navigate to them, and other URLs get default handling.
 */
package com.selvono.app.other;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActivityWebViewClient extends WebViewClient {


	final WebViewActivity activity;

	ActivityWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		
		// hideLoading runs before the callback check, so the indicator clears on every finished
		// load even when nothing is injected.
		activity.hideLoading();
		
		// The callback runs only when a name is set and canGoBack is true. disableGoBack
		// follows the injection.
		if (activity.sCallback != null  && activity.canGoBack) {
			
			// param is spliced in as raw script text: sCallback f with param 5 produces
			// javascript:f(5);
			activity.webView.loadUrl("javascript:" + activity.sCallback	+ "(" + activity.param + ");");
			
			activity.disableGoBack();
			
			
		}
		
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		
		
		
		activity.showLoading();
		
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true for tel: stops the WebView from loading that URL.
		return url.startsWith("tel:") ? true
				: super.shouldOverrideUrlLoading(view, url);
	}

}
