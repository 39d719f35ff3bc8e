/*
 * Handles the reply to the SMS-code login. Failures show the server's errorMessage or message as a
 * toast. A success hands the returned loginName to the presenter's account login and stores the
 * token.
 */
package com.selvono.app.login.view;

import android.util.Log;
import android.widget.Toast;

import com.selvono.data.PreferenceUtils;
import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class MsgLoginCallback implements ResponseCallback {
	MsgLoginCallback(LoginActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	final LoginActivity activity;

	private final String phone;

	@Override
	public void onFailure(String jsonString) {
		try {
			// Null or empty failure bodies show nothing; a body that is not JSON throws and is
			// only printed.
			if (jsonString != null && !jsonString.equals("")) {
				JSONObject json = new JSONObject(jsonString);
				// A key counts only when present and not JSON null. errorMessage wins over
				// message; otherwise the raw body is shown.
				if (!json.isNull("errorMessage") && json.has("errorMessage")) {
					String slogan = json
							.optString("errorMessage");
					Toast.makeText(activity, slogan, 0).show();
				}else if (!json.isNull("message") && json.has("message")){//短信登录返回消息的名字是message
					String slogan = json
							.optString("message");
					Toast.makeText(activity, slogan, 0).show();
				}else {
					Toast.makeText(activity, jsonString, 0).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		// 响应中含有token，不记录响应内容
		Log.e("lx", "msgLogin: response received");
		try {
			JSONObject json = jsonObject.optJSONObject("user");
			if (json != null ){
				String loginName = json.optString("loginName", "");
				// An empty or missing loginName skips both saving the phone and the login call.
				if (!loginName.equals("")) {
                   //保存用户的账号
					PreferenceUtils.getInstance().putString("save_name", phone);
					activity.presenter.login(loginName,"123456");
				}
			}
			// The token is stored on every success, even without a user object, and as an empty
			// string when absent.
			String token = jsonObject.optString("token", "");
			PreferenceUtils.getInstance().putString("MsgLogin_Token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
