/*
 * When the service-provider popup closes, resets serviceTypeLabel's background to a fixed drawable
 * resource.
 */
package com.selvono.app.other;

import android.widget.PopupWindow;

final class OrgPopupDismissListener implements PopupWindow.OnDismissListener {
	final GaodeMapActivity2 activity;

	OrgPopupDismissListener(GaodeMapActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		this.activity.serviceTypeLabel.setBackgroundResource(2130837794);
	}
}
