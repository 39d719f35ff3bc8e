/*
 * Logs the CRM reply to a phone number change and changes nothing else. The failure and success
 * tags differ slightly, so a log search needs both of them.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class PhoneCrmLogListener implements ResponseCallback {
    final EditpeopleActivity_next activity;

    PhoneCrmLogListener(EditpeopleActivity_next activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String response) {
        Log.e("修改手机号_crm", response);
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Log.e("修改手机_crm", response.toString());
    }
}
