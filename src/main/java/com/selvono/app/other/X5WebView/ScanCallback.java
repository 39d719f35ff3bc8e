/*
 * Sends a single scan result to the page as {"result": value} under callbackName. Errors are
 * ignored, and nothing is sent for them.
 */
package com.selvono.app.other.X5WebView;

import android.util.Log;

import com.selvono.access.PathCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanCallback implements PathCallback {
    final KndFunc kndFunc;
    private final String callbackName;

    ScanCallback(KndFunc kndFunc, String callbackName) {
        this.kndFunc = kndFunc;
        this.callbackName = callbackName;
    }

    @Override
    public final void onResult(String filePath) {
        Log.e("lx", "===不连续===goScan===" + filePath);
        JSONObject json = new JSONObject();
        try {
            // If put fails, the callback still goes out, carrying {}.
            json.put("result", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.kndFunc.callBackHtml(this.callbackName, json.toString());
    }

    @Override
    public final void onError(String errorMsg) {
    }
}
