/*
 * Sends the result of a share action to the page as a string status under the stored callback id,
 * and shows a long toast for it. The codes are "-2" on cancel, "0" on completion and "1" on error.
 * It matches ShareCallbackListener except that on cancel the callback runs before the toast.
 */
package com.selvono.access.js;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareToastListener implements PlatformActionListener {
    final KndFunc kndFunc;
    private final String callbackId;

    ShareToastListener(KndFunc kndFunc, String callbackId) {
        this.kndFunc = kndFunc;
        this.callbackId = callbackId;
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("status", "-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here the page is notified before the toast is created, the reverse of the other two
        // callbacks.
        kndFunc.callBackHtml(callbackId, jo.toString());
        // share cancelled message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165200),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // share completed message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165199),
                Toast.LENGTH_LONG).show();
        JSONObject jo = new JSONObject();
        try {
            // The page receives {"status":"0"}; the res map is not forwarded.
            jo.put("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kndFunc.callBackHtml(callbackId, jo.toString());
    }

    @Override
    public final void onError(Platform platform, int action, Throwable throwable) {
        // share failed message
        Toast.makeText(kndFunc.mContext, kndFunc.mContext.getResources().getString(2131165198),
                Toast.LENGTH_LONG).show();
        JSONObject jo = new JSONObject();
        try {
            // The throwable is not forwarded, so any failure maps to the same status.
            jo.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kndFunc.callBackHtml(callbackId, jo.toString());
    }
}
