/*
 * Calls a JavaScript function in VideoFunc's web view with one escaped string argument, and is
 * skipped when mWebView is null.
 */
package com.selvono.access.js;

final class VideoJsRunnable implements Runnable {

	/**
	 * @Description : VideoFunc
	 */
	final VideoFunc			videoFunc;

	private final String	jsFunction;

	private final String	jsArgument;

	VideoJsRunnable(VideoFunc videoFunc, String jsFunction, String jsArgument) {
		this.videoFunc = videoFunc;
		this.jsFunction = jsFunction;
		this.jsArgument = jsArgument;
	}

	@Override
	public final void run() {
		if (videoFunc.mWebView != null) {
			// \/ is turned into / before escaping so that its backslash is not doubled.
			videoFunc.mWebView.loadUrl("javascript:" + jsFunction + "('"
					+ toJsString(jsArgument.replaceAll("\\\\/", "/")) + "')");
		}
	}

	/**
	 * Escapes the backslash first, then quotes, CR, LF, U+2028 and U+2029, and turns % into %25.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
