/*
 * Logs whether the second logout request from LogoutCallback failed or succeeded; it changes no
 * state.
 */
package com.selvono.utils;

import android.util.Log;

import com.selvono.net.ResponseCallback;

import org.json.JSONObject;

final class LogoutLogCallback implements ResponseCallback {

	
	LogoutLogCallback() {
	}

	@Override
	public final void onFailure(String failMessage) {
		Log.e("crm退出失败", failMessage);
	}

	@Override
	public final void onSuccess(JSONObject response) {
		Log.e("crm退出成功", response.toString());
	}
	
}
