/*
 * Forwards a network reply to the page. Success sends the response JSON text to successCallback,
 * and failure sends the error message to errorCallback.
 */
package com.selvono.app.other.X5WebView;

import org.json.JSONException;
import org.json.JSONObject;

import com.selvono.net.ResponseCallback;

final class RequestCallback implements ResponseCallback {
    final KndFunc kndFunc;
    private String successCallback;
    private String errorCallback;

    public RequestCallback(KndFunc kndFunc, String successCallback, String errorCallback) {
        this.kndFunc = kndFunc;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onFailure(String errorMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "error");
            json.put("msg", errorMsg);
            // The page receives errorMsg as plain text on both the try and the catch path.
            this.kndFunc.callBackHtml(this.errorCallback, errorMsg);
        } catch (JSONException e) {
            this.kndFunc.callBackHtml(this.errorCallback, errorMsg);
        }
    }

    @Override
    public final void onSuccess(JSONObject json) {
        this.kndFunc.callBackHtml(this.successCallback, json.toString());
    }
}
