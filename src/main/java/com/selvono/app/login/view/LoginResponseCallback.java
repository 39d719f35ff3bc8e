/*
 * Handles the reply to the login request. A success starts the user-info request through the
 * presenter, sets loginState to 1 and begins the IM login, whose result goes to a
 * MsgEngineLoginListener. A failure shows at most one error toast, guarded by the presenter's
 * shared errorShown flag, and returns to the login screen.
 */
package com.selvono.app.login.view;

import com.selvono.im.manager.IMMsgCenter;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONObject;

final class LoginResponseCallback implements ResponseCallback {
	final LoginPresenter presenter;
	private final String account;
	private final String password;
	private final boolean rememberFlag;

	LoginResponseCallback(LoginPresenter presenter, final String userName, final String userPwd,
						  final boolean isSavePwd) {
		this.presenter = presenter;
		this.account = userName;
		this.password = userPwd;
		this.rememberFlag = isSavePwd;

	}

	@Override
	public void onFailure(String error) {
		presenter.userInfoState = -1;
		// Since userInfoState was just set to -1, the second clause is false, so only an
		// errorShown already set to true skips the toast.
		if ((presenter.errorShown) || ((presenter.userInfoState != -1)
				&& (presenter.loginState != -1) &&
				(presenter.msgLoginState != -1) && (presenter.imLoginState != -1))) {
		} else {
			presenter.errorShown = true;
			ToastUtils.show(presenter.context, presenter.parseErrorMessage(error));
		}
		presenter.returnToLogin();
	}

	@Override
	public void onSuccess(JSONObject json) {
		presenter.requestUserInfo(account, password, rememberFlag);
		presenter.loginState = 1;
		IMMsgCenter.login(presenter.context, account, password,
				"YOUR_APP_ID",
				new MsgEngineLoginListener(presenter, account));
	}
}
