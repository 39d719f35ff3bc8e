/*
 * When the level-rule popup closes, resets levelRuleLabel's background to a fixed drawable
 * resource.
 */
package com.selvono.app.other;

import android.widget.PopupWindow;

final class LevelPopupDismissListener implements PopupWindow.OnDismissListener {
	final GaodeMapActivity2 activity;

	LevelPopupDismissListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.levelRuleLabel
				.setBackgroundResource(2130837794);
	}
}
