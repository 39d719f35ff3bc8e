/*
 * WebViewClient for WebViewActivity2. It shows the loading indicator when a page starts and hides
 * it when the page finishes. After the page finishes, it runs the sCallback function with param
 * and then calls disableGoBack.
 */
package com.selvono.app.other;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewActivity2Client extends WebViewClient  {
	
	
	final WebViewActivity2 activity;
	
	WebViewActivity2Client(WebViewActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
		// The call needs both a non-null sCallback and canGoBack; param is spliced in as raw
		// script text.
		if (activity.sCallback != null  && activity.canGoBack) {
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
		if (url.startsWith("tel:")) {
			
        }
		// Every URL, tel: or not, is claimed here, so the WebView does not load it.
		return true;
	}


}
