/*
 * Calls a named JavaScript function in kndFunc.mWebView with one string resource as its argument;
 * nothing happens when mWebView is null.
 */
package com.selvono.app.other.X5WebView;

final class ResourceCallTask implements Runnable {
    final KndFunc kndFunc;
    private final String functionName;

    ResourceCallTask(KndFunc kndFunc, String functionName) {
        this.kndFunc = kndFunc;
        this.functionName = functionName;
    }

    @Override
    public final void run() {
        if (kndFunc.mWebView != null) {
            // The resource text is placed between single quotes without escaping, so it must
            // contain no quote or backslash.
            kndFunc.mWebView.loadUrl("javascript:" + this.functionName + "('" + kndFunc.mContext.getResources().getString(2131165546) + "');");
        }
    }
}
