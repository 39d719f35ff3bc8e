/*
 * X5 WebViewClient for WebViewOtherActivity. It lets the WebView load each URL itself. It posts a
 * what 0 message to the activity's messageHandler five seconds after each page finishes.
 */
package com.selvono.app.other;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

final class OtherWebViewClient extends WebViewClient {
	
	final WebViewOtherActivity activity;

	OtherWebViewClient(WebViewOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false keeps every navigation inside this WebView.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
       activity.messageHandler.sendEmptyMessageDelayed(0, 5000);
	}

}
