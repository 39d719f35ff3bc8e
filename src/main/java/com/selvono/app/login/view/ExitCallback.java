/*
 * Dialog confirm listener that finishes the presenter's context, which must be an Activity for the
 * cast to succeed.
 */
package com.selvono.app.login.view;

import android.app.Activity;

import com.selvono.widget.HeaderRightListener;

final class ExitCallback implements HeaderRightListener {
	ExitCallback(LoginPresenter owner) {
		this.owner = owner;
	}

	final LoginPresenter owner;

	@Override
	public final void onRightClick() {
		((Activity) this.owner.context).finish();
	}
}
