/*
 * On success, records the display name from the response's data object in IMMsgCenter and saves a
 * matching User, while a response without data is only forwarded.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.entity.User;
import com.selvono.msgsync.ResultCallback;
import com.selvono.msgsync.SyncCenter;

import org.json.JSONObject;

final class UserInfoCallback implements ResultCallback {
    private final Context context;
    private final ResultCallback listener;

    UserInfoCallback(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            IMMsgCenter.userName = data.optString("userName", "");
            String image = data.optString("imageAddress", "");
            // The login name comes from SyncCenter rather than the response, and the display name
            // reuses the value just stored in IMMsgCenter.
            UserManager.getInstance(context).saveUser(new User(SyncCenter.getInstance(context).getLoginName(), IMMsgCenter.userName, 0, image));
        }
        if (listener != null) listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (listener != null) listener.onError(response);
    }
}
