package com.selvono.msgsync;

import org.json.JSONObject;

final class LogoutRunnable implements Runnable {

	LogoutRunnable(SyncCenter center, JSONObject response) {
		this.center = center;
		this.response = response;
	}

	SyncCenter center;

	private final JSONObject response;

	@Override
	public final void run() {
		if (response != null && HTTP_CODE_LOGGED_OUT == response.optInt("errorCode", 500)) {
			if (center.logoutListener != null) {
				center.logoutListener.onLogout();
			}
			center.httpToken = "";
			center.prefs.edit().putString("httpToken", "").commit();
			center.prefs.edit().putString("loginInfo", "{}").commit();
		}
	}
	
    private static final int HTTP_CODE_LOGGED_OUT = 200;
}
