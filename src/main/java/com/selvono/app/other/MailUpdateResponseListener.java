/*
 * Handles the reply to an email change in EditpeopleActivity_next. A failure toasts the server
 * text. A success stores the typed address on the cached user, returns it to the caller with
 * result code 2, mirrors it to the CRM and closes the screen.
 */
package com.selvono.app.other;

import android.content.Intent;
import android.widget.Toast;

import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class MailUpdateResponseListener implements ResponseCallback {
    final EditpeopleActivity_next activity;

    MailUpdateResponseListener(EditpeopleActivity_next activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String response) {
        Toast.makeText(this.activity.context, response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // getUserById has to return a user for the id extra, since its mail field is assigned
        // directly.
        UserManager.getInstance(this.activity.context).getUserById(this.activity.getIntent().getStringExtra("id")).mail = this.activity.inputField.getText().toString();
        Intent data = new Intent();
        data.putExtra("data", this.activity.inputField.getText().toString());
        this.activity.setResult(2, data);
        this.activity.changpwd_email_crm();
        this.activity.finish();
    }
}
