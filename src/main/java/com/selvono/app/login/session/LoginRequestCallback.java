/*
 * Handles the server's reply to a login request: success starts user-info loading and an IM center
 * login, and failure marks the simple-login state as -1. All login state flags live on the shared
 * presenter, which other login steps also update.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.im.manager.IMMsgCenter;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class LoginRequestCallback implements ResponseCallback {
    final LoginPresenter presenter;
    private final String loginName;
    private final String password;
    private final boolean remember;

    LoginRequestCallback(LoginPresenter presenter, String login, String pwd) {
        this.presenter = presenter;
        // The checkbox is read once at construction, so the value at request time is used, not the
        // value when the response arrives.
        remember = presenter.view.isRememberChecked();
        loginName = login;
        password = pwd;
    }

    @Override
    public final void onFailure(String error) {
        presenter.simpleLoginState = -1;
        Log.e("lx", presenter.loginFailed + "=======checkFailed=====mXsimpleLogin:"
                + presenter.simpleLoginState + " mCRMLogin:"
                + presenter.crmLoginState + " mMsgCenterLogin:"
                + presenter.msgCenterLoginState
                + " mPublicZipDownload:" + presenter.zipDownloadState);
        if (presenter.simpleLoginState == -1 || presenter.crmLoginState == -1
                || presenter.zipDownloadState == -1) {
            presenter.loginFailed = true;
            presenter.view.hideLoginPanel();
            // The raw error is mapped by the presenter before being shown.
            error = presenter.parseError(error);
            presenter.view.showToast(error);
        }
    }

    @Override
    public final void onSuccess(JSONObject object) {
        presenter.getUserInfo(loginName, password, remember);
        presenter.fetchBasicUserInfo(loginName);
        // The IM login reports through its own callback, which carries the same presenter and
        // login name.
        IMMsgCenter.login(presenter.view.getViewContext(), loginName,
                password, "YOUR_IM_APP_KEY",
                new ImLoginCallback(presenter, loginName));
    }
}
