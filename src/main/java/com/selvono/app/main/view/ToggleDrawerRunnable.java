/*
 * When run as a posted task, opens the activity's sliding menu if it is closed or closes it if
 * open.
 */
package com.selvono.app.main.view;

final class ToggleDrawerRunnable implements Runnable {

	final MainFragmentActivity activity;

	ToggleDrawerRunnable(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.getSlidingMenu().toggle();
	}
}
