/*
 * Handles the full user-info reply. Failure works like a failed credential request:
 * simpleLoginState becomes -1, the panel is hidden and the parsed error is shown. Success saves
 * the login user, then starts two threads in parallel. UserModuleThread syncs modules and reports
 * through the presenter's zip listener, while UserInfoSaveThread stores the profile and sets
 * simpleLoginState to 1.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.app.login.bean.LoginUser;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class UserInfoCallback implements ResponseCallback {
    final LoginPresenter presenter;
    private final String loginName;
    private final boolean remember;
    private final String password;

    UserInfoCallback(LoginPresenter presenter, String loginName, boolean save, String pwd) {
        this.presenter = presenter;
        this.loginName = loginName;
        this.remember = save;
        this.password = pwd;
    }

    @Override
    public final void onFailure(String error) {
        presenter.simpleLoginState = -1;
        Log.e("lx",
                presenter.loginFailed
                        + "=======checkFailed=====mXsimpleLogin:"
                        + presenter.simpleLoginState + " mCRMLogin:"
                        + presenter.crmLoginState + " mMsgCenterLogin:"
                        + presenter.msgCenterLoginState
                        + " mPublicZipDownload:"
                        + presenter.zipDownloadState);
        // simpleLoginState was just set to -1, so this branch is always taken here.
        if (presenter.simpleLoginState == -1
                || presenter.crmLoginState == -1
                || presenter.zipDownloadState == -1) {
            presenter.loginFailed = true;
            presenter.view.hideLoginPanel();
            error = presenter.parseError(error);
            presenter.view.showToast(error);
        }
    }

    @Override
    public final void onSuccess(final JSONObject object) {
        Log.e("OkRequest",
                "getUserInfo:" + object);
        // The password is stored only when remember is true; otherwise an empty string is stored.
        presenter.loginModel
                .saveUser(new LoginUser(loginName, remember ? password
                        : ""));

        // Both threads read the same JSONObject and run with no ordering between them, so the zip
        // and simple states can finish in either order.
        new UserModuleThread(this, object).start();
        presenter.syncThread = new UserInfoSaveThread(this, object, remember, loginName, password);
        presenter.syncThread.start();
    }
}
