/*
 * Response handler for the logout POST. Either outcome logs out locally through ActivityStack; on
 * success it also sends a GET logout with the web session cookie, reported by LogoutLogCallback,
 * and finishes the context as an Activity.
 */
package com.selvono.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.selvono.data.PreferenceUtils;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.ResponseCallback;
import com.selvono.net.library.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class LogoutCallback implements ResponseCallback {

	private final Context context;
	
	
	LogoutCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onFailure(String failMessage) {
		ActivityStack.getInstance();
		ActivityStack.logout(this.context, false);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.i("dev_log", "out=" + PreferenceUtils.getInstance().getBoolean("isOutLogin", true));
		PreferenceUtils.getInstance().getBoolean("isOutLogin", false);
		ActivityStack.getInstance();
		ActivityStack.logout(this.context, false);
		Context context = this.context;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
		LogoutLogCallback callback = new LogoutLogCallback();
		OkHttpManager.request(context, REQUEST_TYPE.get).setHeaders(headers).setUrl("https://drp.example/xweb/v1/logout").execute(callback);
		((Activity)this.context).finish();
	}
	
}
