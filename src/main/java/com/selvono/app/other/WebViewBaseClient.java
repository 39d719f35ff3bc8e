/*
 * WebViewClient for WebViewBase. Each override (history updates, page start and finish, load
 * errors and URL overrides) defers to the platform WebViewClient. Its behavior therefore matches
 * the default client.
 */
package com.selvono.app.other;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewBaseClient extends WebViewClient {

	final WebViewBase base;

	WebViewBaseClient(WebViewBase base) {
		this.base = base;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The default leaves the navigation to the WebView.
		return super.shouldOverrideUrlLoading(view, url);
	}

}
