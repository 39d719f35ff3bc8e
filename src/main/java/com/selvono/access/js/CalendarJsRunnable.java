/*
 * Calls a JavaScript function in CalendarFunc's web view with one string argument, and does
 * nothing when mWebView is null.
 */
package com.selvono.access.js;

final class CalendarJsRunnable implements Runnable {

	/**
	 * @Description : CalendarFunc
	 */
	final CalendarFunc	calendarFunc;

	private final String	jsFunction;

	private final String	jsArgument;

	CalendarJsRunnable(CalendarFunc calendarFunc, String jsFunction, String jsArgument) {
		this.calendarFunc = calendarFunc;
		this.jsFunction = jsFunction;
		this.jsArgument = jsArgument;
	}

	@Override
	public final void run() {
		if (calendarFunc.mWebView != null) {
			// Each \/ is turned back into / before toJsString runs, because toJsString would
			// otherwise double that backslash.
			calendarFunc.mWebView.loadUrl("javascript:" + jsFunction + "('" + toJsString(jsArgument.replaceAll("\\\\/", "/")) + "')");
		}
	}

	/**
	 * Backslashes are escaped first so the backslashes added later are not doubled, and % becomes
	 * %25 so the javascript: URL decodes back to %. Example: it's becomes it\'s.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
