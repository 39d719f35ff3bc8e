/*
 * Passes a JSONArray's text as one string argument to a JavaScript function through
 * KndFunc.loadUrl when mWebView is set.
 */
package com.selvono.access.js;

import org.json.JSONArray;

final class KndJsonArrayRunnable implements Runnable {

	/**
	 * @Description : KndFunc
	 */
	final KndFunc kndFunc;

	private final String	jsFunction;

	private final JSONArray	jsonArray;

	KndJsonArrayRunnable(KndFunc kndFunc, String jsFunction, JSONArray jsonArray) {
		this.kndFunc = kndFunc;
		this.jsFunction = jsFunction;
		this.jsonArray = jsonArray;
	}

	@Override
	public final void run() {
		if (kndFunc.mWebView != null) {
			// There is no \/ unescape here, so any \/ in the array text is kept and its backslash
			// is doubled.
			kndFunc.loadUrl("javascript:" + jsFunction + "('" + toJsString(jsonArray.toString()) + "');");
		}
	}

	/**
	 * Escapes the backslash first, then quotes and line terminators, and turns % into %25.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
