/*
 * Calls a JavaScript function through KndFunc.loadUrl, passing argument as one escaped string, or
 * with no arguments when it is empty. It is skipped when mWebView is null.
 */
package com.selvono.access.js;

import android.text.TextUtils;

final class KndJsRunnable implements Runnable {

	/**
	 * @Description : KndFunc
	 */
	final KndFunc kndFunc;

	private final String	argument;

	private final String	jsFunction;

	KndJsRunnable(KndFunc kndFunc, String argument, String jsFunction) {
		this.kndFunc = kndFunc;
		this.argument = argument;
		this.jsFunction = jsFunction;
	}

	@Override
	public final void run() {
		if (kndFunc.mWebView != null) {
			// TextUtils.isEmpty also covers null, so null or "" yields javascript:fn();.
			if (TextUtils.isEmpty(argument)) {
				kndFunc.loadUrl("javascript:" + jsFunction + "();");
			} else {
				kndFunc.loadUrl("javascript:" + jsFunction + "('" + toJsString(argument.replaceAll("\\\\/", "/")) + "');");
			}
		}
	}

	/**
	 * The backslash is escaped first so the escapes added later stay single, and % becomes %25.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
