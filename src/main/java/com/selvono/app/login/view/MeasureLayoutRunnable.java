/*
 * Runs after layout to record the logo's top and set targetOffset one and a half logo heights
 * above screen center. Example: 960 - 200 - 100 = 660.
 */
package com.selvono.app.login.view;

import android.util.DisplayMetrics;

final class MeasureLayoutRunnable implements Runnable {
	MeasureLayoutRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void run() {
		activity.logoTop = activity.logoImage.getTop();
		int logoHeight = activity.logoImage.getHeight();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		activity.targetOffset = metrics.heightPixels / 2 - logoHeight
				- logoHeight / 2;
	}
}
