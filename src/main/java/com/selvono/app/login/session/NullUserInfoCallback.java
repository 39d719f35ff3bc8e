/*
 * Receives the reply to fetchBasicUserInfo, the request sent with an empty module list. It stores
 * the whole JSON under the register_user_info preference. Failures are ignored and do not touch
 * any login state field.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.data.PreferenceUtils;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class NullUserInfoCallback implements ResponseCallback {
    final LoginPresenter presenter;

    NullUserInfoCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(String error) {

    }

    @Override
    public final void onSuccess(JSONObject object) {
        Log.e("OkRequest",
                "getUserInfoNull:" + object);
        PreferenceUtils.getInstance().putString(
                "register_user_info", object.toString());
    }
}
