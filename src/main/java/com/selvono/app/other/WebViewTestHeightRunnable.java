package com.selvono.app.other;

final class WebViewTestHeightRunnable implements Runnable {
	
	
	final webview_test webviewTest;

	WebViewTestHeightRunnable(webview_test webviewTest) {
		this.webviewTest = webviewTest;
	}
	
	@Override
	public void run() {
		// getHeight returns 0 until the view has been laid out, so running this earlier stores 0.
		webviewTest.layoutHeight = webviewTest.webView.getHeight();			
	}
	  
}
