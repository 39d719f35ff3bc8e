/*
 * Reports the outcome of a share action to the page. Each of the three callbacks shows a long
 * toast from a string resource and then calls back the stored id with a status code as a string.
 * Cancel sends "-2", completion sends "0" and an error sends "1".
 */
package com.selvono.access.js;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareCallbackListener implements PlatformActionListener {
    final KndFunc kndFunc;
    private final String callbackId;

    ShareCallbackListener(KndFunc kndFunc, String callbackId) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
    }

    /**
     * Platform and action are ignored; only the kind of outcome decides the status.
     */
    @Override
    public final void onCancel(Platform platform, int action) {
        // share cancelled message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165200),
                Toast.LENGTH_LONG).show();
        JSONObject jo = new JSONObject();
        try {
            // Status values are strings, so the page gets {"status":"-2"} rather than a number.
            jo.put("status", "-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kndFunc.callBackHtml(callbackId, jo.toString());
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // share completed message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165199),
                Toast.LENGTH_LONG).show();
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The res map from the platform is not passed on, so the page only learns that sharing
        // succeeded.
        kndFunc.callBackHtml(callbackId, jo.toString());
    }

    @Override
    public final void onError(Platform platform, int action, Throwable error) {
        // share failed message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165198),
                Toast.LENGTH_LONG).show();
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Throwable is dropped, so every failure looks the same to the page.
        kndFunc.callBackHtml(callbackId, jo.toString());
    }
}
