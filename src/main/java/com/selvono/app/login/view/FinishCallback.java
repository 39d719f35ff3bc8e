/*
 * Confirm listener for the dialog from showExitPrompt; it closes the login activity.
 */
package com.selvono.app.login.view;

import com.selvono.widget.HeaderRightListener;

final class FinishCallback implements HeaderRightListener {
	FinishCallback(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void onRightClick() {
		activity.finish();

	}
}
