/*
 * Acts the same as PhoneCrmLogListener: both outcomes of a phone change request are only written
 * to the error log under fixed tags, with no effect on the activity.
 */
package com.selvono.app.other;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class PhoneLogListener implements ResponseCallback {

    final EditpeopleActivity_next activity;

    PhoneLogListener(EditpeopleActivity_next activity) {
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
