/*
 * Receives the result of the message-center login that LoginRequestCallback starts, and records it
 * in the shared LoginPresenter state fields. Success and error both set msgCenterLoginState to 1,
 * and success also stores the login name on the presenter. Each then runs the same completion
 * check as the other login callbacks. Only when simpleLoginState, crmLoginState and
 * zipDownloadState are all 1 does it enable auto-login and tell the view the login succeeded.
 */
package com.selvono.app.login.session;

import android.util.Log;

import com.selvono.AppContext;
import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class ImLoginCallback implements ResultCallback {
    final LoginPresenter presenter;
    private final String loginName;

    ImLoginCallback(LoginPresenter presenter, String loginName) {
        this.presenter = presenter;
        this.loginName = loginName;
    }

    @Override
    public final void onSuccess(JSONObject object) {
        Log.e("lx", "====消息引擎通道===success==" + object.toString());
        presenter.loginName = loginName;
        presenter.msgCenterLoginState = 1;
        Log.e("lx", "=======checkSuccess=====mXsimpleLogin:"
                + presenter.simpleLoginState + " mCRMLogin:"
                + presenter.crmLoginState + " mMsgCenterLogin:"
                + presenter.msgCenterLoginState
                + " mPublicZipDownload:"
                + presenter.zipDownloadState);
        // msgCenterLoginState is not part of this test, so whichever callback finishes last among
        // the message-center, user-info save and zip steps is the one that reaches onLoginSuccess.
        if (presenter.simpleLoginState == 1
                && presenter.crmLoginState == 1
                && presenter.zipDownloadState == 1) {
            AppContext.getInstance()
                    .setIs_Auto_Login("true");
            presenter.view.onLoginSuccess();
        }
    }

    @Override
    public final void onError(JSONObject object) {
        // 通道错误
        Log.e("lx", "====消息引擎通道===faild==" + object.toString());
        // An error still marks the channel as 1, so a failed message-center login never blocks or
        // fails the overall login.
        presenter.msgCenterLoginState = 1;
        Log.e("lx", "=======checkSuccess=====mXsimpleLogin:"
                + presenter.simpleLoginState + " mCRMLogin:"
                + presenter.crmLoginState + " mMsgCenterLogin:"
                + presenter.msgCenterLoginState
                + " mPublicZipDownload:"
                + presenter.zipDownloadState);
        if (presenter.simpleLoginState == 1
                && presenter.crmLoginState == 1
                && presenter.zipDownloadState == 1) {
            AppContext.getInstance()
                    .setIs_Auto_Login("true");
            presenter.view.onLoginSuccess();
        }
    }
}
