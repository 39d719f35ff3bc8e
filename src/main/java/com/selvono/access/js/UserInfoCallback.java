/*
 * Handles a user-info response. It copies the fields under data into the cached User for that id,
 * saves it through UserManager and opens EmpInfoActivity for the id. A failure is logged and shown
 * as a short toast.
 */
package com.selvono.access.js;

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
    public final void onFailure(String error) {
        Log.e("ddd", error);
        Toast.makeText(kndFunc.mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onSuccess(JSONObject jo) {
        JSONObject object = jo.optJSONObject("data");
        // A response without a data object does nothing, so no screen opens.
        if (object != null) {
            // optString returns an empty string for missing keys, so absent fields overwrite
            // cached values with empty text.
            String _id = object.optString("id");
            User _user = UserManager.getInstance(kndFunc.mContext).getUserById(_id);
            // Only the user name is trimmed; the other fields are stored as sent.
            _user.setName(object.optString("userName", "").trim());
            _user.mail = object.optString("email");
            _user.imgUrl = object.optString("imageAddress");
            _user.phone = object.optString("phone");
            _user.telPhone = object.optString("telephone");
            _user.title = object.optString("title");
            _user.superName = object.optString("superName");
            _user.orgName = object.optString("orgName");
            UserManager.getInstance(kndFunc.mContext).saveUser(_user);
            Intent intent = new Intent();
            intent.putExtra("id", _id);
            intent.setClass(kndFunc.mContext, EmpInfoActivity.class);
            kndFunc.mContext.startActivity(intent);
        }
    }
}
