/*
 * Calls a JavaScript function in Cloundvolfunc's web view with one string argument, and does
 * nothing when mWebView is null.
 */
package com.selvono.access.js;

final class CloudVolJsRunnable implements Runnable {

	/**
	 * @Description : Cloundvolfunc
	 */
	final Cloundvolfunc	cloudVolFunc;

	private final String	jsFunction;

	private final String	jsArgument;

	CloudVolJsRunnable(Cloundvolfunc cloudVolFunc, String jsFunction, String jsArgument) {
		this.cloudVolFunc = cloudVolFunc;
		this.jsFunction = jsFunction;
		this.jsArgument = jsArgument;
	}

	/**
	 * 回调
	 */
	@Override
	public final void run() {
		if (cloudVolFunc.mWebView != null) {
			// \/ is turned back into / before escaping so that its backslash is not doubled.
			cloudVolFunc.mWebView.loadUrl("javascript:" + jsFunction + "('" + toJsString(jsArgument.replaceAll("\\\\/", "/")) + "')");
		}
	}

	/**
	 * The order matters: the backslash is escaped first, then quotes and line terminators, and
	 * last % becomes %25 for the javascript: URL.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
