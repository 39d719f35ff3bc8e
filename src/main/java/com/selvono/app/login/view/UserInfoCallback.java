/*
 * Handles the reply to the user-info request. On success it saves the account locally and starts
 * two threads on the returned JSON: a LoginInfoThread, and a UserDataSyncThread kept in the
 * presenter's userInfoThread field. On failure it follows the same one-toast rule as the other
 * login callbacks and returns to the login screen.
 */
package com.selvono.app.login.view;

import android.util.Log;

import com.selvono.app.login.bean.LoginUser;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import org.json.JSONObject;

final class UserInfoCallback implements ResponseCallback {
	private final String password;
	final LoginPresenter presenter;
	private final boolean remember;
	private final String account;

	/**
	 * Takes isSavePwd before userPwd, unlike LoginResponseCallback, so callers must pass the
	 * arguments in this order.
	 */
	UserInfoCallback(LoginPresenter presenter, final String userName, final boolean isSavePwd,
					 final String userPwd) {
		this.presenter = presenter;
		this.account = userName;
		this.remember = isSavePwd;
		this.password = userPwd;
	}

	@Override
	public void onFailure(String error) {
		presenter.userInfoState = -1;
		if ((presenter.errorShown) || ((presenter.userInfoState != -1)
				&& (presenter.loginState != -1) && (presenter.msgLoginState != -1) &&
				(presenter.imLoginState != -1))) {
		} else {
			presenter.errorShown = true;
			ToastUtils.show(presenter.context, presenter.parseErrorMessage(error));
		}
		presenter.returnToLogin();
	}

	@Override
	public void onSuccess(JSONObject json) {
		Log.e("OkRequest", "getUserInfo:" + json);
		// The password is stored only when remember is set; otherwise an empty string is saved
		// with the account.
		presenter.loginStore.saveUser(new LoginUser(this.account, this.remember ? this.password : ""));
		Thread infoThread = new LoginInfoThread(this, json);
		infoThread.start();
		this.presenter.userInfoThread = new UserDataSyncThread(this,
				json, this.remember, this.account, this.password);
		this.presenter.userInfoThread.start();
	}
}
