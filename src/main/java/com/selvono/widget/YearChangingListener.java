/*
 * Runs the dialog's bound check when the year wheel moves, then resizes the day wheel for the
 * currently selected month, so February gets 29 days in leap years and 28 otherwise.
 */
package com.selvono.widget;

import android.content.Context;

import com.selvono.widget.calendar.NumericWheelAdapter;
import com.selvono.widget.calendar.OnWheelChangedListener;

final class YearChangingListener implements OnWheelChangedListener {
	private final Context context;
	final DateTimePickerDialog dialog;

	YearChangingListener(final DateTimePickerDialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onChanged(final int newValue) {
		dialog.clampToBounds(context);
		// Derived from the static minYear plus the new index, e.g. minYear 1974 and index 50 give
		// 2024, which has a 29-day February.
		final int year = DateTimePickerDialog.minYear + newValue;
		// The day wheel's current item is not changed here; only its range is replaced.
		if (dialog.longMonths.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (dialog.shortMonths.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	}
}
