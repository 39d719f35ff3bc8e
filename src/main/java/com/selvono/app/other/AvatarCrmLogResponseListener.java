/*
 * Receives the result of sending the new avatar to the CRM service and only writes it to the error
 * log, under one tag for both outcomes.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class AvatarCrmLogResponseListener implements ResponseCallback {
    final EditpeopleActivity activity;

    AvatarCrmLogResponseListener(EditpeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String response) {
        Log.e("修改头像_crm", response);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // Logs the whole JSON reply; nothing in the activity changes on success.
        Log.e("修改头像_crm", response.toString());
    }
}
