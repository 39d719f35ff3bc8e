/*
 * Scan callback that wraps the scanned text as {"result": text} for successCallbackId. Any error
 * sends {"status":"error"} to errorCallbackId, and the error message itself is dropped. The
 * callback ids are declared below the methods, set once in the constructor and never changed.
 */
package com.selvono.access.js;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class QcodeScanCallbackA implements PathCallback {
    final QcodeFunc owner;

    QcodeScanCallbackA(QcodeFunc owner, String sCallback, String fCallback) {
        this.owner = owner;
        this.successCallbackId = sCallback;
        this.errorCallbackId = fCallback;
    }

    @Override
    public final void onResult(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even if put threw. In that case the page receives an empty object.
        owner.callBackHtml(successCallbackId, jsonObject.toString());
    }

    @Override
    public final void onError(String error) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The error argument is not forwarded; only the fixed status object is sent.
        owner.callBackHtml(errorCallbackId, jsonObject.toString());
    }

    private final String successCallbackId;

    private final String errorCallbackId;
}
