/*
 * Confirm action for the prompt from showNetworkPrompt: it opens the system Wi-Fi settings screen
 * on top of the login activity, which stays open.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import com.selvono.widget.HeaderRightListener;

final class WifiSettingsCallback implements HeaderRightListener {
	WifiSettingsCallback(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onRightClick() {
		activity.startActivity(new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS));
	}
}
