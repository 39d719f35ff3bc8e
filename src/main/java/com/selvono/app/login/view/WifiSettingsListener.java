/*
 * Confirm-button handler for the offline dialog that opens the system Wi-Fi settings screen;
 * presenter.context must be an Activity for the cast to succeed.
 */
package com.selvono.app.login.view;

import android.app.Activity;
import android.content.Intent;

import com.selvono.widget.HeaderRightListener;

final class WifiSettingsListener implements HeaderRightListener {
	final LoginPresenter presenter;

	WifiSettingsListener(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onRightClick() {
		((Activity) this.presenter.context)
				.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
