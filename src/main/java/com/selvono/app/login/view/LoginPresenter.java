/*
 * Drives a multi-step login. doLogin checks the saved name and the network, then requests a
 * message-login token. The callback chain then fetches a cookie, user info, module sync and the
 * messaging login: MsgLoginTokenCallback, LoginResponseCallback, UserInfoCallback with its two
 * threads, and MsgEngineLoginListener. All those callbacks share the four step flags on this
 * presenter. Each completing step sets its flag to 1, and the one that finds all four at 1 opens
 * the home screen. A failing step sets its flag to -1, and errorShown lets only the first failure
 * be reported.
 */
package com.selvono.app.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvono.R;
import com.selvono.AppContext;
import com.selvono.RequestConfig.GetUserInfo;
import com.selvono.app.login.store.LoginStore;
import com.selvono.app.login.store.ModuleSyncManager;
import com.selvono.data.PreferenceUtils;
import com.selvono.im.manager.IMMsgCenter;
import com.selvono.msgsync.EncryptCenter;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.RequestBuilder;
import com.selvono.utils.AppUtils;
import com.selvono.utils.ToastUtils;
import com.selvono.widget.HeaderRightListener;
import com.selvono.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class LoginPresenter {
	/**
	 * Step flags: 0 means pending, 1 done and -1 failed. MsgLoginTokenCallback resets all four to
	 * 0 before the cookie request, and the home screen opens only when every one is 1.
	 */
	int loginState;
	int userInfoState;
	int msgLoginState;
	int imLoginState;
	LoginStore loginStore;
	Thread userInfoThread;
	String imAccount;
	Context context;
	/**
	 * Set by the first failing step so that later failures in the same attempt skip error
	 * handling; cleared when a new token response arrives.
	 */
	boolean errorShown;
	private String modules;
	private String token;
	private String phone;
	private String appVersion;

	public LoginPresenter(Context context) {
		this.context = context;
		loginStore = new ModuleSyncManager();
		// When UserDataSyncThread wiped an earlier session (clear_client true), only the
		// force-logout dialog is shown, and token, appVersion and phone stay null.
		if ((PreferenceUtils.getInstance().getBoolean("clear_client", false))) {
			showForceLogoutDialog();
		} else {
			EncryptCenter.getInstance().setAppHost(
					AppContext.getInstance().getAppHost());
			EncryptCenter.getInstance().setMchlHost(
					"https://app-server.example/mchl/jsse");
			// The same token goes into the messaging config here and is later sent as a header by
			// requestUserInfo.
			token = AppUtils.getToken(context);
			IMMsgCenter.initConfig(context, "https://app-server.example/mchl/jsse",
					"chat-server.example",
					5230, token, "111111",
					"tcp://app-server.example:6000", token,
					"YOUR_APP_ID");
			IMMsgCenter.setEmpImageAdressPath(AppContext.getInstance()
					.getAppHost());
			appVersion = AppUtils.getVersionName();
			phone = AppUtils.getPhone(context);
		}
	}

	/**
	 * Turns a JSON error body into display text. errorMessage is returned unless errorCode is
	 * unknown, disabled or authentication, which map to string resources. Empty or non-JSON input
	 * comes back unchanged. If errorMessage parses but errorCode is missing, the throw is caught
	 * after error was already replaced, so errorMessage is returned.
	 */
	final String parseErrorMessage(String error) {
		try {
			if (!TextUtils.isEmpty(error)) {
				JSONObject jobj = new JSONObject(error);
				error = jobj.getString("errorMessage");
				String errorCode = jobj.getString("errorCode");
				if ("unknown".equals(errorCode)) {
					error = context.getResources().getString(R.string.unknow_host);
				} else if ("disabled".equals(errorCode)) {
					error = context.getResources().getString(R.string.host_disable);
				} else if ("authentication".equals(errorCode)) {
					error = context.getResources().getString(R.string.login_failed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
	}

	/**
	 * Neither back nor an outside touch dismisses the dialog, so the confirm button is the only
	 * way out of it.
	 */
	private void showDialog(String message, HeaderRightListener headerRightListener) {
		MessageDialog dialog = new MessageDialog(context, message);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setConfirmButton(headerRightListener);
		dialog.show();
	}

	@SuppressLint("DefaultLocale")
	public final void doLogin() {
		// save_name is required; an empty name shows a hint toast and goes back to the login
		// screen.
		String userName = PreferenceUtils.getInstance().getString(
				"save_name", "");
		PreferenceUtils.getInstance().getString(
				"save_pwd", "");
		// the stored password is read, but a fixed one is used for the login
		String userPwd = "123456";
		Log.e("lx", userName + "--------doLogin------------");
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
			String errorMsg = this.context.getResources().getString(
					R.string.hint_no_phone_or_pwd);
			ToastUtils.show(context, errorMsg);
			returnToLogin();
		} else {
			if (AppUtils.isNetworkAvailable(this.context)) {
				this.modules = loginStore.getModulesJson();
				// The name is lowercased and sent as the phone parameter, so AbC becomes abc.
				final String phone = userName.toLowerCase();
				final String pwd = userPwd;
				try {
					String updatePwdUrl = "https://app-server.example//xweb/api/v2/login/msgLoginToken"
							+ "?token="
							+ PreferenceUtils.getInstance().getString(
									"MsgLogin_Token", "") + "&phone="
							+ phone;
					// The log masks the token value, and replaceFirst stops at the next ampersand:
					// token=abc&phone=x is logged as token=***&phone=x.
					Log.e("lx", "msgLoginToken  pubUrl:" + updatePwdUrl.replaceFirst("token=[^&]*", "token=***"));
					RequestBuilder builder = OkHttpManager.request(
							context, REQUEST_TYPE.post);
					// No progress dialog is shown; MsgLoginTokenCallback continues the chain.
					builder.setShowDialog(false).setUrl(updatePwdUrl)
							.execute(new MsgLoginTokenCallback(this, phone, pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// When offline, the dialog's confirm button opens Wi-Fi settings, and
				// returnToLogin is posted at once.
				showDialog(context.getString(R.string.network_error), new WifiSettingsListener(this));
				returnToLogin();
			}
		}
	}

	/**
	 * Sends every parameter as a request header. userPwd and isSavePwd are not sent; they are
	 * handed to UserInfoCallback, which stores them after success. modules comes from the last
	 * doLogin, so calling this before doLogin sends null.
	 */
	protected final void requestUserInfo(final String userName, final String userPwd,
			final boolean isSavePwd) {
		Map<String, String> postParams = new HashMap<>();
		postParams.put(GetUserInfo.key.toString(), GetUserInfo.key.getValue());
		postParams.put(GetUserInfo.token.toString(), token);
		postParams.put(GetUserInfo.plat.toString(), GetUserInfo.plat.getValue());
		postParams.put(GetUserInfo.ver.toString(), appVersion);
		postParams.put(GetUserInfo.tname.toString(), GetUserInfo.tname.getValue());
		postParams.put(GetUserInfo.vtype.toString(), GetUserInfo.vtype.getValue());
		postParams.put(GetUserInfo.phone.toString(), phone);
		postParams.put(GetUserInfo.from.toString(), GetUserInfo.from.getValue());
		postParams.put(GetUserInfo.login.toString(), userName);
		postParams.put(GetUserInfo.modules.toString(), this.modules);
		RequestBuilder builder = OkHttpManager.request(
				context, REQUEST_TYPE.post);
		builder.setUrl(GetUserInfo.url.getValue());
		builder.setHeaders(postParams);
		builder.execute(new UserInfoCallback(this, userName, isSavePwd, userPwd));
	}

	public final void showForceLogoutDialog() {
		showDialog(context.getString(R.string.logout_force),
				new ExitCallback(this));
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException. Posting to the UI thread
	 * lets callbacks on any thread call this.
	 */
	public final void returnToLogin() {
		((Activity) context).runOnUiThread(new LoginRedirectRunnable(this));
	}
}
