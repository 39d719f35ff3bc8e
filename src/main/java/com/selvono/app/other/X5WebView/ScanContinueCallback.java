/*
 * Handles each result of continuous scanning. It sends {"result": value} to callbackName, then
 * broadcasts PubConstant.REFRESH_SCAN with the value in the extra "value". Errors are ignored.
 */
package com.selvono.app.other.X5WebView;

import android.content.Intent;
import android.util.Log;

import com.selvono.access.PathCallback;
import com.selvono.utils.PubConstant;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanContinueCallback implements PathCallback {
    final KndFunc kndFunc;
    private final String callbackName;

    ScanContinueCallback(KndFunc kndFunc, String callbackName) {
        this.kndFunc = kndFunc;
        this.callbackName = callbackName;
    }

    @Override
    public final void onResult(String filePath) {
        Log.e("lx", "===连续===goScanContinue===" + filePath);
        JSONObject json = new JSONObject();
        try {
            json.put("result", filePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.kndFunc.callBackHtml(this.callbackName, json.toString());
        // The page callback is issued before the broadcast. The broadcast reaches any receiver
        // registered for REFRESH_SCAN, which reads the scanned value from the "value" extra.
        Intent intent = new Intent(PubConstant.REFRESH_SCAN);
        intent.putExtra("value", filePath);
        this.kndFunc.mContext.sendBroadcast(intent);
    }

    @Override
    public final void onError(String errorMsg) {
    }
}
