/*
 * Receives a single scan result and returns it to the page as {"result": ...} under the callback
 * id given when the scan started.
 */
package com.selvono.access.js;

import android.util.Log;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanCallback implements PathCallback {
    final KndFunc kndFunc;
    private final String callbackId;

    ScanCallback(KndFunc kndFunc, String callbackId) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(String result) {
        Log.e("lx", "===不连续===goScan===" + result);
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kndFunc.callBackHtml(callbackId, jo.toString());
    }

    /**
     * Errors are ignored, so the page gets no callback when a scan fails.
     */
    @Override
    public final void onError(String errorString) {
    }
}
