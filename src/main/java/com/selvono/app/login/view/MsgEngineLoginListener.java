/*
 * Receives the messaging-engine login result from IMMsgCenter.login. Both outcomes set
 * msgLoginState to 1, so this step never fails the login, and either outcome may be the last step
 * that opens the home screen.
 */
package com.selvono.app.login.view;

import android.app.Activity;
import android.util.Log;

import com.selvono.msgsync.ResultCallback;

import org.json.JSONObject;

final class MsgEngineLoginListener implements ResultCallback {
	final LoginPresenter presenter;
	private final String account;

	MsgEngineLoginListener(LoginPresenter presenter, String userName) {
		this.presenter = presenter;
		this.account = userName;
	}

	@Override
	public void onSuccess(JSONObject json) {
		Log.e("lx", "------------消息引擎通道登录 ------success------" + json.toString());
		// imAccount is set only on success.
		presenter.imAccount = this.account;
		presenter.msgLoginState = 1;
		if ((presenter.userInfoState == 1) && (presenter.loginState == 1)
				&& (presenter.msgLoginState == 1) && (presenter.imLoginState == 1)) {
			((Activity) presenter.context)
					.runOnUiThread(new OpenHomeRunnable(presenter));
		}
	}

	@Override
	public void onError(JSONObject json) {
		Log.e("lx", "------------消息引擎通道登录 ------faild------" + json.toString());
		// An error counts as done, the same as success, except that imAccount is left unchanged.
		presenter.msgLoginState = 1;
		if ((presenter.userInfoState == 1) && (presenter.loginState == 1)
				&& (presenter.msgLoginState == 1) && (presenter.imLoginState == 1)) {
			((Activity) presenter.context)
					.runOnUiThread(new OpenHomeRunnable(presenter));
		}
	}
}
