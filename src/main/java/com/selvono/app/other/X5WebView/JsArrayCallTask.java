/*
 * Calls a named JavaScript function in kndFunc.mWebView with a JSON array as its single quoted
 * string argument, and does nothing if mWebView is null.
 */
package com.selvono.app.other.X5WebView;

import org.json.JSONArray;

final class JsArrayCallTask implements Runnable {
    final KndFunc kndFunc;
    private final String functionName;
    private final JSONArray jsonArray;

    JsArrayCallTask(KndFunc kndFunc, String functionName, JSONArray jsonArray) {
        this.kndFunc = kndFunc;
        this.functionName = functionName;
        this.jsonArray = jsonArray;
    }

    @Override
    public final void run() {
        if (kndFunc.mWebView != null) {
            kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "('" + jsString(this.jsonArray.toString()) + "');");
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
