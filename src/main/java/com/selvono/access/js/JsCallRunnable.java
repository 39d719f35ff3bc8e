/*
 * Calls a named JavaScript function in the bridge's web view by loading a javascript: URL. It
 * passes param as one string argument, or no argument at all.
 */
package com.selvono.access.js;

import android.text.TextUtils;

final class JsCallRunnable implements Runnable {
    final KndFunc kndFunc;
    private final String param;
    private final String functionName;

    JsCallRunnable(KndFunc kndFunc, String param, String functionName) {
        this.kndFunc = kndFunc;
        this.param = param;
        this.functionName = functionName;
    }

    @Override
    public final void run() {
        if (kndFunc.mWebView != null) {
            // A null or empty param yields a call like fn(); anything else yields fn('...').
            if (TextUtils.isEmpty(param)) {
                kndFunc.loadUrl("javascript:" + functionName + "();");
            } else {
                // escape the argument so it stays inside the single-quoted JS string literal
                String escaped = param.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // Backslashes are doubled first, so the input it's becomes it\'s, and the
                // backslash added for the quote is not doubled again.
                kndFunc.loadUrl("javascript:" + functionName + "('" + escaped + "');");
            }
        }
    }
}
