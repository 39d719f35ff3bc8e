/*
 * Tracks whether any wheel is mid-scroll by toggling the dialog's shared scrollFinished flag,
 * which onClick checks before accepting a confirm.
 */
package com.selvono.widget;

import com.selvono.widget.calendar.OnWheelScrollListener;

final class WheelScrollListener implements OnWheelScrollListener {
	final DateTimePickerDialog dialog;

	WheelScrollListener(final DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScrollingStarted() {
		dialog.scrollFinished = false;
	}

	@Override
	public final void onScrollingFinished() {
		dialog.scrollFinished = true;
	}
}
