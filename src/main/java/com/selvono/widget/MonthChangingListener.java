/*
 * Re-checks the dialog's bounds when the month wheel changes, then rebuilds the day wheel with 31,
 * 30, 29 or 28 days from the new month and the year wheel's leap-year state.
 */
package com.selvono.widget;

import android.content.Context;

import com.selvono.widget.calendar.NumericWheelAdapter;
import com.selvono.widget.calendar.OnWheelChangedListener;

final class MonthChangingListener implements OnWheelChangedListener {
	private final Context context;
	final DateTimePickerDialog dialog;

	MonthChangingListener(final DateTimePickerDialog dialog, final Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public final void onChanged(final int newValue) {
		dialog.clampToBounds(context);
		// newValue is the zero-based item, so item 3 becomes month 4 (April).
		final int month = newValue + 1;
		final int currentDay = dialog.dayWheel.getCurrentItem() + 1;
		if (dialog.longMonths.contains(String.valueOf(month))) {
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (dialog.shortMonths.contains(String.valueOf(month))) {
			// currentDay is read before the adapter swap; a day past the new month's end resets
			// the wheel to item 0, so 31 March moved to April becomes day 1. A 31-day month never
			// needs the reset.
			if (currentDay > 30) {
				dialog.dayWheel.setCurrentItem(0);
			}
			dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// The year is the wheel index plus the static minYear, e.g. 1974 + 50 = 2024, a leap
			// year.
			if ((dialog.yearWheel.getCurrentItem() + DateTimePickerDialog.minYear) % 4 == 0 && (dialog.yearWheel.getCurrentItem() + DateTimePickerDialog.minYear) % 100 != 0
					|| (dialog.yearWheel.getCurrentItem() + DateTimePickerDialog.minYear) % 400 == 0) {
				if (currentDay > 29) {
					dialog.dayWheel.setCurrentItem(0);
				}
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				if (currentDay > 28) {
					dialog.dayWheel.setCurrentItem(0);
				}
				dialog.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
	}
}
