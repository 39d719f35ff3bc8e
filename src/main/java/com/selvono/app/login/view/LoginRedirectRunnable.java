/*
 * Replaces the current screen with LoginActivity on the UI thread, clears the auto-login flag and
 * finishes the presenter's Activity.
 */
package com.selvono.app.login.view;

import android.app.Activity;
import android.content.Intent;

import com.selvono.R;
import com.selvono.AppContext;

final class LoginRedirectRunnable implements Runnable {
	final LoginPresenter presenter;

	LoginRedirectRunnable(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void run() {
		// presenter.context must be an Activity; the custom transition comes right after finish,
		// as Android requires for it to apply.
		presenter.context.startActivity(new Intent(presenter.context, LoginActivity.class));
		AppContext.getInstance().setIs_Auto_Login("false");
		((Activity) presenter.context).finish();
		((Activity) presenter.context).overridePendingTransition(
				R.anim.login_notify_activity_open,
				R.anim.login_notify_activity_close);
	}
}
