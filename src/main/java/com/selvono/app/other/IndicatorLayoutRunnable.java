/*
 * Runnable that sizes GuideActivity's indicatorGrid when it runs: the width depends on position,
 * the height is 20 dp and the bottom margin is 5 dp.
 */
package com.selvono.app.other;

import android.widget.RelativeLayout;

final class IndicatorLayoutRunnable implements Runnable {
	final GuideActivity activity;
	private final int position;

	IndicatorLayoutRunnable(GuideActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void run() {
		// Width grows with position: position 4 passes 80 to dp2px, height always from 20.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				this.activity.dp2px(this.position * 20),
				this.activity.dp2px(20.0F));
		layoutParams.addRule(12);
		layoutParams.addRule(14);
		layoutParams.setMargins(0, 0, 0, this.activity.dp2px(5.0F));
		// Fresh params replace the grid's layout params on each run, so earlier rules or margins
		// do not carry over.
		activity.indicatorGrid.setLayoutParams(layoutParams);
	}
}
