/*
 * Runs a named JavaScript function in kndFunc.mWebView. The function gets no argument when data is
 * null or empty, and otherwise gets data as one quoted string. Escaped slashes in data are turned
 * back into / before the text is escaped for the literal.
 */
package com.selvono.app.other.X5WebView;

import android.text.TextUtils;

final class JsInvokeTask implements Runnable {
    final KndFunc kndFunc;
    private final String data;
    private final String functionName;

    JsInvokeTask(KndFunc kndFunc, String data, String functionName) {
        this.kndFunc = kndFunc;
        this.data = data;
        this.functionName = functionName;
    }

    @Override
    public final void run() {
        if (kndFunc.mWebView != null) {
            if (TextUtils.isEmpty(this.data)) {
                kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "();");
            } else {
                // For data {"u":"a\/b"}, the slash is unescaped first and the quotes are escaped
                // after, giving {\"u\":\"a/b\"} between the single quotes.
                kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "('" + jsString(this.data.replaceAll("\\\\/", "/")) + "');");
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
