/*
 * Handler for WebViewOtherActivity. A what 0 message loads the next numbered local HTML page once
 * the activity is initialized. A what 1 message runs the static initializeWebView. Each page load
 * advances the shared retryCount, so successive what 0 messages walk through the numbered pages.
 */
package com.selvono.app.other;

import android.os.Handler;
import android.os.Message;

final class LoadPageHandler extends Handler {
	
	
	final WebViewOtherActivity activity;

	LoadPageHandler(WebViewOtherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				if(activity.initialized){
					String path = "file:///sdcard/outputHtml/html/" + Integer.toString(activity.retryCount) + ".html";
					if(activity.webView != null){
						activity.webView.loadUrl(path);
					}
					activity.retryCount = activity.retryCount + 1;
				} else {
					// Returning here skips super.handleMessage and leaves retryCount unchanged
					// until initialized is set.
					return;
				}

				break;

			case 1:
				WebViewOtherActivity.initializeWebView(activity);
				break;

		}

		super.handleMessage(msg);
	}

}
