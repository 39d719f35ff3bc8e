/*
 * Holds one pending call's callback id, data and callback name together with its KndFunc; the
 * three strings stay mutable after construction.
 */
package com.selvono.app.other.X5WebView;

final class CallParams {
    final KndFunc kndFunc;
    String callbackId;
    String data;
    String callbackName;

    public CallParams(KndFunc kndFunc, String callbackId, String data, String callbackName) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
        this.data = data;
        this.callbackName = callbackName;
    }
}
