/*
 * Header right-button action that posts a logout request with the user's token and platform value,
 * sends the web session cookie, shows a progress dialog, and hands the response to LogoutCallback.
 */
package com.selvono.utils;

import android.content.Context;

import com.selvono.RequestConfig;
import com.selvono.net.OkHttpManager;
import com.selvono.net.OkHttpManager.REQUEST_TYPE;
import com.selvono.net.library.OkHttpUtils;
import com.selvono.widget.HeaderRightListener;

import java.util.HashMap;
import java.util.Map;

final class LogoutRequestAction implements HeaderRightListener {

	private final Context context;
	
	
	LogoutRequestAction(Context context) {
		this.context = context;
	}

	@Override
	public final void onRightClick() {
		Context context = this.context;
		Map<String, String> params = new HashMap<String, String>();
		// Parameter names come from the RequestConfig.LogOut constants' toString and the platform
		// value from getValue.
		params.put(RequestConfig.LogOut.token.toString(), AppUtils.getToken(context));
		params.put(RequestConfig.LogOut.plat.toString(), RequestConfig.LogOut.plat.getValue());
		String url = RequestConfig.LogOut.url.getValue();
		Map<String, String> headers = new HashMap<String, String>();
		// The stored xWebLoginSession string goes out as the Cookie header.
		headers.put("Cookie", OkHttpUtils.getInstance().xWebLoginSession);
		LogoutCallback callback = new LogoutCallback(context);
		OkHttpManager.request(context, REQUEST_TYPE.post).setHeaders(headers).setUrl(url).setShowDialog(true).setParams(params).execute(callback);
	}
	
}
