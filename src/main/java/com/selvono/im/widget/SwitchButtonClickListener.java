/*
 * Click handler for a SwitchButton. While the switch is enabled, it flips checked and shows
 * onImage or offImage to match, then reports the new state to the listener if one is set.
 */
package com.selvono.im.widget;

import android.view.View;

final class SwitchButtonClickListener implements View.OnClickListener {
	final SwitchButton switchButton;

	SwitchButtonClickListener(SwitchButton paramSwitchButton) {
		this.switchButton = paramSwitchButton;
	}

	public final void onClick(View paramView) {
		// A disabled switch ignores clicks and leaves state, images and listener untouched.
		if (this.switchButton.enabled) {
			this.switchButton.checked = (!this.switchButton.checked);
			if (this.switchButton.checked) {
				this.switchButton.onImage.setVisibility(View.VISIBLE);
				this.switchButton.offImage.setVisibility(View.GONE);
			} else {
				this.switchButton.onImage.setVisibility(View.GONE);
				this.switchButton.offImage.setVisibility(View.VISIBLE);
			}
			if (this.switchButton.listener != null)
				this.switchButton.listener.onChanged(this.switchButton.checked);
		}
	}
}
