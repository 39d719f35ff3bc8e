/*
 * Bridges a PathCallback to the web page. A successful result passes the file path unchanged to
 * successCallback. An error sends {"status":"cancel"} to cancelCallback, and the error text is
 * dropped.
 */
package com.selvono.app.other.X5WebView;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackResultListener implements PathCallback {
    final KndFunc kndFunc;
    private final String successCallback;
    private final String cancelCallback;

    CallbackResultListener(KndFunc kndFunc, String successCallback, String cancelCallback) {
        this.kndFunc = kndFunc;
        this.successCallback = successCallback;
        this.cancelCallback = cancelCallback;
    }

    @Override
    public final void onResult(String effectiveFilePath) {
        this.kndFunc.callBackHtml(this.successCallback, effectiveFilePath);
    }

    @Override
    public final void onError(String errorMsg) {
        // Both the try and the catch notify cancelCallback, so the page hears back even if put
        // throws; in that case it receives {}.
        JSONObject json = new JSONObject();
        try {
            json.put("status", "cancel");
            this.kndFunc.callBackHtml(this.cancelCallback, json.toString());
        } catch (JSONException e) {
            this.kndFunc.callBackHtml(this.cancelCallback, json.toString());
        }
    }
}
