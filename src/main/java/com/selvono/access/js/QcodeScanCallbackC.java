/*
 * Reports a scan to the page. The scanned string goes to successCallbackId inside {"result":
 * text}. Any error goes to errorCallbackId as {"status":"error"}, whatever its message. The two
 * final id fields at the bottom are set only by the constructor.
 */
package com.selvono.access.js;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class QcodeScanCallbackC implements PathCallback {
    final QcodeFunc owner;

    QcodeScanCallbackC(QcodeFunc owner, String successCallbackId, String errorCallbackId) {
        this.owner = owner;
        this.successCallbackId = successCallbackId;
        this.errorCallbackId = errorCallbackId;
    }

    @Override
    public final void onResult(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when put failed, in which case the object is empty.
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
        // The error string passed in is not part of what the page receives.
        owner.callBackHtml(errorCallbackId, jsonObject.toString());
    }

    private final String successCallbackId;

    private final String errorCallbackId;
}
