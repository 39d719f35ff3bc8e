/*
 * Copies a user's detail fields from a successful response into the given User, saves it through
 * UserManager, then forwards the response, while errors are only forwarded.
 */
package com.selvono.im.manager;

import android.content.Context;

import com.selvono.im.entity.User;
import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class UserDetailCallback implements ResultCallback {
    private final User user;
    private final Context context;
    private final ResultCallback listener;

    UserDetailCallback(User user, Context context, ResultCallback listener) {
        this.user = user;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject detail = response.optJSONObject("detail");
        // Missing fields fall back to defaults: unknown for the name and empty strings for the
        // rest.
        user.setName(detail.optString("user_name", "unknown"));
        user.imgUrl = detail.optString("image_address", "");
        user.telPhone = detail.optString("telephone", "");
        user.phone = detail.optString("phone", "");
        user.mail = detail.optString("email", "");
        // Saving comes before the listener runs, so the listener can read the updated user from
        // UserManager.
        UserManager.getInstance(context).saveUser(user);
        if (listener != null) listener.onSuccess(response);
    }

    @Override
    public void onError(JSONObject response) {
        if (listener != null) listener.onError(response);
    }
}
