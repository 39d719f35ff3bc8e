/*
 * Timer task that broadcasts a login signal each time it runs: an intent with the push action,
 * this app's package name and data set to login, sent through the presenter's context.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import java.util.TimerTask;

final class PushSignalTask extends TimerTask {
	final LoginPresenter presenter;

	PushSignalTask(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(
				"com.selvono.xsimple.pushmsg_crm");
		intent.putExtra("package", this.presenter.context
				.getPackageName());
		intent.putExtra("data", "login");
		this.presenter.context.sendBroadcast(intent);
	}
}
