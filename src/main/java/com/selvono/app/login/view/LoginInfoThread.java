/*
 * Runs module sync for a fetched user-info response off the calling thread, and hands the result
 * to LoginResultCallback, which records it in imLoginState.
 */
package com.selvono.app.login.view;

import org.json.JSONObject;

final class LoginInfoThread extends Thread {
	final UserInfoCallback owner;
	private final JSONObject userInfo;

	LoginInfoThread(UserInfoCallback owner, JSONObject userInfo) {
		this.owner = owner;
		this.userInfo = userInfo;
	}

	@Override
	public final void run() {
		owner.presenter.loginStore.syncModules(this.userInfo, new LoginResultCallback(this));
	}
}
