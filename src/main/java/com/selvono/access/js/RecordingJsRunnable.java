/*
 * Calls a JavaScript function in RecordingFunc's web view with one escaped string argument, and
 * does nothing when mWebView is null.
 */
package com.selvono.access.js;

final class RecordingJsRunnable implements Runnable {

	/**
	 * @Description : RecordingFunc
	 */
	final RecordingFunc		recordingFunc;

	private final String	jsFunction;

	private final String	jsArgument;

	RecordingJsRunnable(RecordingFunc recordingFunc, String jsFunction,
			String jsArgument) {

		this.recordingFunc = recordingFunc;
		this.jsFunction = jsFunction;
		this.jsArgument = jsArgument;
	}

	@Override
	public final void run() {
		if (recordingFunc.mWebView != null) {
			// \/ is restored to / first, before toJsString could double the backslash.
			recordingFunc.mWebView.loadUrl("javascript:" + jsFunction + "('"
					+ toJsString(jsArgument.replaceAll("\\\\/", "/")) + "')");
		}
	}

	/**
	 * Escapes the backslash first, then quotes, line breaks and U+2028/U+2029, and turns % into
	 * %25.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
