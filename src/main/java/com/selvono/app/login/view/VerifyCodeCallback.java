/*
 * Handles the reply to the SMS-code request; only errors and non-success messages reach the user.
 */
package com.selvono.app.login.view;

import android.util.Log;
import android.widget.Toast;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class VerifyCodeCallback implements ResponseCallback {
	VerifyCodeCallback(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onFailure(String jsonString) {
		try {
			// Empty bodies show nothing and non-JSON bodies are only printed. Otherwise
			// errorMessage, or else the raw body, is toasted.
			if (jsonString != null && !jsonString.equals("")) {
				JSONObject json = new JSONObject(jsonString);
				if (!json.isNull("errorMessage") && json.has("errorMessage")) {
					String slogan = json
							.optString("errorMessage");
					Toast.makeText(activity, slogan, 0).show();
				} else {
					Toast.makeText(activity, jsonString, 0).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(JSONObject jsonObject) {
		Log.e("lx", "get_verification_code:"+jsonObject.toString());
		try {
			String slogan = jsonObject.optString("message", "");
			// Messages that are empty or contain 操作成功 are not shown, so a normal success stays
			// silent.
			if (!slogan.equals("") && !slogan.contains("操作成功")) {
				Toast.makeText(activity, slogan, 0).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
