/*
 * Calls a JavaScript function in SQLiteFunc's web view with one escaped string argument, and is
 * skipped when mWebView is null.
 */
package com.selvono.access.js;

final class SQLiteJsRunnable implements Runnable {

	/**
	 * @Description : SQLiteFunc
	 */
	final SQLiteFunc sqliteFunc;

	private final String jsFunction;

	private final String jsArgument;

	SQLiteJsRunnable(SQLiteFunc sqliteFunc, String jsFunction, String jsArgument) {
		this.sqliteFunc = sqliteFunc;
		this.jsFunction = jsFunction;
		this.jsArgument = jsArgument;
	}

	@Override
	public final void run() {
		if (sqliteFunc.mWebView != null) {
			// Example: a\/b'c reaches JavaScript as the literal 'a/b\'c'.
			sqliteFunc.mWebView.loadUrl("javascript:" + jsFunction + "('" + toJsString(jsArgument.replaceAll("\\\\/", "/")) + "')");
		}
	}

	/**
	 * The backslash is escaped before the other characters so that the escapes added later are not
	 * doubled.
	 */
	private static String toJsString(String value) {
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
				.replace("%", "%25");
	}
}
