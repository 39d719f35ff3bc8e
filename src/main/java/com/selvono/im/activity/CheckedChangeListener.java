/*
 * Copies the original-image checkbox state into the grid activity's originalChecked flag on every
 * change, in either direction.
 */
package com.selvono.im.activity;

import android.widget.CompoundButton;

/**
 * 是否原图选择事件
 */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ImageGridActivity activity;

	CheckedChangeListener(ImageGridActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {

			activity.originalChecked = true;
		} else {

			activity.originalChecked = false;
		}
	}
}
