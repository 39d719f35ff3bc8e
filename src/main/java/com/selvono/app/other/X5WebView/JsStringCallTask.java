/*
 * Runs a named JavaScript function in kndFunc.mWebView with the argument as one quoted string, or
 * with no argument when it is null or empty. Unlike JsInvokeTask, it leaves \/ sequences as they
 * are apart from escaping the backslash. Nothing happens if mWebView is null.
 */
package com.selvono.app.other.X5WebView;

import android.text.TextUtils;

final class JsStringCallTask implements Runnable {
    final KndFunc kndFunc;
    private final String argument;
    private final String functionName;

    JsStringCallTask(KndFunc kndFunc, String argument, String functionName) {
        this.kndFunc = kndFunc;
        this.argument = argument;
        this.functionName = functionName;
    }

    @Override
    public final void run() {
        if (kndFunc.mWebView != null) {
            if (TextUtils.isEmpty(this.argument)) {
                kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "();");
            } else {
                // The argument a\/b reaches JavaScript as 'a\\/b', so the page sees the backslash
                // itself.
                kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "('" + jsString(this.argument) + "');");
            }
        }
    }

    private static String jsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
