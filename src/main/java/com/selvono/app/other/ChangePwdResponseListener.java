/*
 * Turns the password-change reply into user feedback for ChangePwdActivity. The server's message
 * is toasted on both outcomes, and the screen closes only when a successful reply carries a status
 * that reads as true.
 */
package com.selvono.app.other;

import android.util.Log;
import android.widget.Toast;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class ChangePwdResponseListener implements ResponseCallback {
    final ChangePwdActivity activity;

    ChangePwdResponseListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String response) {
        try {
            // A null or empty failure body shows nothing; a JSON body without a usable message is
            // toasted as raw text.
            if (response != null && !response.equals("")) {
                // A body that is not JSON throws here and is only printed, so no toast appears.
                JSONObject map = new JSONObject(response);
                if ((map.isNull("message")) || (!map.has("message"))) {
                    Toast.makeText(activity.activityContext2, response, Toast.LENGTH_SHORT).show();
                    return;
                }
                response = map.optString("message");
                Toast.makeText(activity.activityContext2, response, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Log.e("lx", response.toString());
        if ((response != null) && (!response.isNull("message")) && (response.has("message"))) {
            String result = response.optString("message");
            Toast.makeText(activity.activityContext2, result, Toast.LENGTH_SHORT).show();
        }
        // With optBoolean defaulting to false, a status of false, or a value optBoolean cannot
        // read as true, leaves the screen open.
        if ((response != null) && (!response.isNull("status")) && (response.has("status")) && (response.optBoolean("status", false))) {
            this.activity.finish();
        }
    }
}
