package com.selvono.msgsync;

import org.json.JSONObject;

final class LoginCallback implements ResultCallback {

	LoginCallback(SyncCenter center, ResultCallback callback) {
		this.center = center;
		this.callback = callback;
	}

	SyncCenter center;

	private final ResultCallback callback;

	@Override
	public final void onSuccess(JSONObject rtn) {
		final JSONObject data = rtn.optJSONObject("data");
		if (data != null) {
			center.httpToken = data.optString("authToken", "");
			center.httpUser = data.optString("loginName", "");
			center.userSystem = data.optString("userSystem", "");
			center.userId = data.optString("id", "");

			center.prefs.edit().putString("httpToken", center.httpToken)
					.commit();
			center.prefs.edit().putString("httpUser", center.httpUser).commit();
			center.prefs.edit().putString("userSystem", center.userSystem)
					.commit();
			center.prefs.edit().putString("userId", center.userId).commit();
			center.prefs.edit()
					.putString("loginInfo", rtn.optJSONObject("data").toString())
					.commit();

			MqttServiceController msc = new MqttServiceController(
					center.context);
			msc.saveConfig(center.xmppUser, center.xmppPwd, center.xmppHost,
					center.xmppPort, center.xmppResource, center.xmppServer,
					center.appKey);
			msc.login();

			if (callback != null) {
				callback.onSuccess(rtn);
			}
		} else {
			if (callback != null) {
				callback.onError(Http.buildErrorJson(-3,
						"err data format"));
			}
		}
	}

	@Override
	public final void onError(JSONObject ex) {
		if (callback != null) {
			callback.onError(ex);
		}
	}
}
