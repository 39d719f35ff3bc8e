/*
 * Handles a user-info reply. On success, fields from the reply's data object are copied into the
 * cached User for that id, which is saved through UserManager, and EmpInfoActivity is opened with
 * the id. On failure, the message is logged and shown as a toast.
 */
package com.selvono.app.other.X5WebView;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.selvono.im.activity.EmpInfoActivity;
import com.selvono.im.entity.User;
import com.selvono.im.manager.UserManager;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class UserInfoCallback implements ResponseCallback {
    final KndFunc kndFunc;

    UserInfoCallback(KndFunc kndFunc) {
        this.kndFunc = kndFunc;
    }

    @Override
    public final void onFailure(String msg) {
        Log.e("ddd", msg);
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(kndFunc.mContext, msg, 0).show();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        JSONObject data_json = response.optJSONObject("data");
        // A reply without a data object is ignored with no feedback.
        if (data_json != null) {
            String id = data_json.optString("id");
            User user = UserManager.getInstance(kndFunc.mContext).getUserById(id);
            // user is used with no null check, so getUserById must return a User for this id. The
            // name is trimmed, so " Ann " becomes "Ann", and a missing userName becomes empty.
            user.setName(data_json.optString("userName", "").trim());
            user.mail = data_json.optString("email");
            user.imgUrl = data_json.optString("imageAddress");
            user.phone = data_json.optString("phone");
            user.telPhone = data_json.optString("telephone");
            user.title = data_json.optString("title");
            user.superName = data_json.optString("superName");
            user.orgName = data_json.optString("orgName");
            UserManager.getInstance(kndFunc.mContext).saveUser(user);
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.setClass(kndFunc.mContext, EmpInfoActivity.class);
            // The intent has no new-task flag, so mContext should be an Activity context.
            kndFunc.mContext.startActivity(intent);
        }
    }
}
