/*
 * Calls a JavaScript function in CaptureFunc's web view with rawData as one string argument, and
 * does nothing when mWebView is null.
 */
package com.selvono.access.js;

final class CaptureJsRunnable implements Runnable {

	/**
	 * @Description : CaptureFunc
	 */
	final CaptureFunc	captureFunc;

	private final String	rawData;
	
	private final String	jsFunction;

	CaptureJsRunnable(CaptureFunc captureFunc, String rawData, String jsFunction) {
		this.captureFunc = captureFunc;
		this.rawData = rawData;
		this.jsFunction = jsFunction;
	}

	@Override
	public final void run() {
		if (captureFunc.mWebView != null) {
			// \/ becomes / before escaping, because otherwise toJsString would double its
			// backslash.
			String arguments = toJsString(rawData.replaceAll("\\\\/", "/"));
			captureFunc.mWebView.loadUrl("javascript:" + jsFunction + "('" + arguments + "')");
		}
	}

	/**
	 * Escapes backslashes first, then quotes, CR, LF, U+2028 and U+2029, and last % as %25.
	 * Example: a'b becomes a\'b.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
