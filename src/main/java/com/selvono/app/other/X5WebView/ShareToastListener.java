/*
 * Shows a toast and reports a ShareSDK share outcome to the page. Status "-2" means cancel, "0"
 * completion and "1" error, each sent as a JSON object to callbackName. The toast text comes from
 * string resources. The toast is shown before the page callback in all three cases.
 */
package com.selvono.app.other.X5WebView;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareToastListener implements PlatformActionListener {
    final KndFunc kndFunc;
    private final String callbackName;

    ShareToastListener(KndFunc kndFunc, String callbackName) {
        this.kndFunc = kndFunc;
        this.callbackName = callbackName;
    }

    @Override
    public final void onCancel(Platform platform, int action) {
        Toast.makeText(this.kndFunc.mContext, this.kndFunc.mContext.getResources().getString(2131165200), Toast.LENGTH_LONG).show();
        JSONObject json = new JSONObject();
        try {
            // The status is a string, so the page receives {"status":"-2"}.
            json.put("status", "-2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.kndFunc.callBackHtml(this.callbackName, json.toString());
    }

    @Override
    public final void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(this.kndFunc.mContext, this.kndFunc.mContext.getResources().getString(2131165199), Toast.LENGTH_LONG).show();
        JSONObject json = new JSONObject();
        try {
            // If put throws, the exception is printed and the callback is still sent, with {}.
            json.put("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.kndFunc.callBackHtml(this.callbackName, json.toString());
    }

    @Override
    public final void onError(Platform platform, int action, Throwable throwable) {
        // Only the status code reaches the page; the throwable is dropped.
        Toast.makeText(this.kndFunc.mContext, this.kndFunc.mContext.getResources().getString(2131165198), Toast.LENGTH_LONG).show();
        JSONObject json = new JSONObject();
        try {
            json.put("status", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.kndFunc.callBackHtml(this.callbackName, json.toString());
    }
}
