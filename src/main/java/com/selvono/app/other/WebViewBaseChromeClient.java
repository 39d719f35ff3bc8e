/*
 * WebChromeClient for WebViewBase that reports page-load progress to the owning activity's
 * setProgress. Its other overrides defer to the superclass.
 */
package com.selvono.app.other;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebViewBaseChromeClient extends WebChromeClient  {

	final WebViewBase base;

	WebViewBaseChromeClient(WebViewBase base) {
		this.base = base;
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean dialog,
			boolean userGesture, Message resultMsg) {
		return super.onCreateWindow(view, dialog, userGesture, resultMsg);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Scales the 0 to 100 percentage by 1000, e.g. 45 percent becomes 45000.
		base.activity.setProgress(newProgress * 1000);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url,
			boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);

	}
	
}
