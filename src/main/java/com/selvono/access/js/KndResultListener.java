/*
 * Path callback that passes a result unchanged to successCallbackId. Every error, whatever its
 * message, goes to cancelCallbackId as {"status":"cancel"}.
 */
package com.selvono.access.js;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class KndResultListener implements PathCallback {

    private final String successCallbackId;

    private final String cancelCallbackId;

    final KndFunc owner;

    KndResultListener(KndFunc owner, String successCallbackId, String cancelCallbackId) {
        this.owner = owner;
        this.successCallbackId = successCallbackId;
        this.cancelCallbackId = cancelCallbackId;
    }

    @Override
    public final void onResult(String result) {
        owner.callBackHtml(successCallbackId, result);
    }

    /**
     * The error text s is not included. The page receives the same cancel object for every error,
     * and a failed put is silently ignored.
     */
    @Override
    public final void onError(String s) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "cancel");
        } catch (JSONException e) {
        }
        owner.callBackHtml(cancelCallbackId, jsonObject.toString());
    }
}
