/*
 * Receives each result of a continuous scan and passes it to the page as {"result": ...}. It then
 * broadcasts the same text with the REFRESH_SCAN action, so any registered receiver gets it as
 * well.
 */
package com.selvono.access.js;

import android.content.Intent;
import android.util.Log;

import com.selvono.access.PathCallback;
import com.selvono.utils.PubConstant;

import org.json.JSONException;
import org.json.JSONObject;

final class ScanContinueCallback implements PathCallback {
    final KndFunc kndFunc;
    private final String callbackId;

    ScanContinueCallback(KndFunc kndFunc, String callbackId) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
    }

    @Override
    public final void onResult(String result) {
        Log.e("lx", "===连续===goScanContinue===" + result);
        JSONObject jo = new JSONObject();
        try {
            jo.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kndFunc.callBackHtml(callbackId, jo.toString());
        //刷新页面
        Intent intent = new Intent(PubConstant.REFRESH_SCAN);
        // Receivers read the scanned text from the extra named value.
        intent.putExtra("value", result);
        kndFunc.mContext.sendBroadcast(intent);
    }

    /**
     * Scan errors reach neither the page nor the broadcast.
     */
    @Override
    public final void onError(String errorString) {
    }
}
