/*
 * Handles the message-login token response from doLogin. Failure toasts the raw error and returns
 * to the login screen. Success starts a fresh attempt: it resets all step flags and posts the
 * cookie request, whose result goes to LoginResponseCallback.
 */
package com.selvono.app.login.view;

import android.util.Log;

import com.selvono.RequestConfig;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.net.ResponseCallback;
import com.selvono.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MsgLoginTokenCallback implements ResponseCallback {
	private final String account;
	/**
	 * Always false, so the rest of the chain never keeps the password: save_pwd and the stored
	 * LoginUser both get an empty string.
	 */
	private final boolean rememberFlag = false;
	private final String password;
	final LoginPresenter presenter;

	MsgLoginTokenCallback(LoginPresenter presenter,
                          String account, String password) {
		this.presenter = presenter;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onFailure(String error) {
		Log.e("lx", "msgLoginToken onError:" + error);
		ToastUtils.show(this.presenter.context, error);
		this.presenter.returnToLogin();
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Log.e("lx", "msgLoginToken onResponse:" + json.toString());
		// Reset before any later step can run, so flags or errorShown left over from an earlier
		// attempt cannot open the home screen or suppress an error.
		this.presenter.errorShown = false;
		this.presenter.userInfoState = 0;
		this.presenter.loginState = 0;
		this.presenter.msgLoginState = 0;
		this.presenter.imLoginState = 0;
		Map<String, String> postParams = new HashMap<>();
		// Credentials travel as request headers, together with the remember value taken from
		// RequestConfig.
		postParams.put(RequestConfig.GetCookie.user.toString(), this.account);
		postParams.put(RequestConfig.GetCookie.password.toString(),
				this.password);
		postParams.put(RequestConfig.GetCookie.remember.toString(),
				RequestConfig.GetCookie.remember.getValue());
		RequestBuilder builder = OkHttpManager.request(
				this.presenter.context, REQUEST_TYPE.post);
		builder.setUrl(RequestConfig.GetCookie.url.getValue());
		builder.setHeaders(postParams);
		builder.execute(new LoginResponseCallback(this.presenter, this.account, this.password, this.rememberFlag));
	}
}
