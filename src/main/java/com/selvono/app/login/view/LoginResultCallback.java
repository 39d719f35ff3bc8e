/*
 * Receives the result of a zip download and reaches the presenter through the LoginInfoThread's
 * owner. Success sets imLoginState to 1 and opens the home screen once all four login states are
 * 1. Failure sets it to -1, shows the module-download error at most once and returns to the login
 * screen.
 */
package com.selvono.app.login.view;

import android.app.Activity;

import com.selvono.R;
import com.selvono.app.login.session.ZipDownloadListener;
import com.selvono.utils.ToastUtils;

final class LoginResultCallback implements ZipDownloadListener {
	final LoginInfoThread thread;

	LoginResultCallback(LoginInfoThread thread) {
		this.thread = thread;
	}

	@Override
	public final void onZipDownloadResult(boolean success) {
		if (success) {
			thread.owner.presenter.imLoginState = 1;
			// Home opens only if the other three steps have already reported 1. The presenter's
			// context must be an Activity for the UI-thread post.
			if ((thread.owner.presenter.userInfoState == 1)
					&& (thread.owner.presenter.loginState == 1)
					&& (thread.owner.presenter.msgLoginState == 1)
					&& (thread.owner.presenter.imLoginState == 1)) {
				((Activity) thread.owner.presenter.context).runOnUiThread(new OpenHomeRunnable(thread.owner.presenter));
			}
		} else {
			thread.owner.presenter.imLoginState = -1;
			// Since imLoginState was just set to -1, only an earlier toast (errorShown) suppresses
			// this one.
			if ((thread.owner.presenter.errorShown)
					|| ((thread.owner.presenter.userInfoState != -1)
					&& (thread.owner.presenter.loginState != -1)
					&& (thread.owner.presenter.msgLoginState != -1) && (thread.owner.presenter.imLoginState != -1))) {
			} else {
				thread.owner.presenter.errorShown = true;
				ToastUtils.show(thread.owner.presenter.context, thread.owner.presenter.parseErrorMessage(
						thread.owner.presenter.context.getResources().getString(R.string.module_download_fail)));
			}
			thread.owner.presenter.returnToLogin();
		}
	}
}
