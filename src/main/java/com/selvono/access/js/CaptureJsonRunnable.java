/*
 * Passes a JSONObject's text as one string argument to a JavaScript function in CaptureFunc's web
 * view, and is skipped when mWebView is null.
 */
package com.selvono.access.js;

import org.json.JSONObject;

final class CaptureJsonRunnable implements Runnable {

	/**
	 * @Description : CaptureFunc
	 */
	final CaptureFunc	captureFunc;

	private final String	jsFunction;

	private final JSONObject	jsonData;

	CaptureJsonRunnable(CaptureFunc captureFunc, String jsFunction, JSONObject json) {
		this.captureFunc = captureFunc;
		this.jsFunction = jsFunction;
		this.jsonData = json;
	}

	@Override
	public final void run() {
		if (captureFunc.mWebView != null) {
			// Unlike the string runnables, this does not unescape \/. A null jsonData is sent as
			// the text null.
			captureFunc.mWebView.loadUrl("javascript:" + jsFunction + "('"
					+ toJsString(String.valueOf(jsonData)) + "')");
		}
	}

	/**
	 * The backslash is escaped first so later escapes are not doubled, and % becomes %25 for the
	 * javascript: URL.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
