/*
 * Header left-click handler that closes the owning AlertDialogActivity by calling its finish; it
 * keeps no state of its own.
 */
package com.selvono.app.other;

import com.selvono.widget.HeaderLeftListener;

final class AlertDialogListener implements HeaderLeftListener {
	final AlertDialogActivity activity;

	AlertDialogListener(
			AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLeftClick() {
		this.activity.finish();
	}
}
