/*
 * HTTP response callback for KndFunc requests. Success sends the response JSON as text to
 * successCallbackId. Failure sends the raw error message to errorCallbackId.
 */
package com.selvono.access.js;

import com.selvono.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback implements ResponseCallback {
    private String successCallbackId;
    private String errorCallbackId;

    final KndFunc owner;

    public RequestCallback(KndFunc owner, String successCallbackId,
                           String errorCallbackId) {
        this.owner = owner;
        this.successCallbackId = successCallbackId;
        this.errorCallbackId = errorCallbackId;
    }

    @Override
    public final void onFailure(String errorMsg) {
        // In both the normal path and the JSONException path, the page receives the plain errorMsg
        // string, not this object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "error");
            jsonObject.put("msg", errorMsg);
            this.owner.callBackHtml(errorCallbackId, errorMsg);
        } catch (JSONException e) {
            this.owner.callBackHtml(errorCallbackId, errorMsg);
        }
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        // jsonObject is serialised with toString, so the page gets JSON text.
        this.owner.callBackHtml(successCallbackId, jsonObject.toString());
    }
}
