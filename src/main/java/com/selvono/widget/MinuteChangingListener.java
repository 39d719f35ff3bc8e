/*
 * Re-runs the dialog's bound check whenever the minute wheel's selection changes, pulling it back
 * inside the allowed range; the new value itself is unused.
 */
package com.selvono.widget;

import android.content.Context;

import com.selvono.widget.calendar.OnWheelChangedListener;

final class MinuteChangingListener implements OnWheelChangedListener {
	private final Context context;
	final DateTimePickerDialog dialog;

	MinuteChangingListener(final DateTimePickerDialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onChanged(final int value) {
		dialog.clampToBounds(context);
	}
}
