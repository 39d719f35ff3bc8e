/*
 * Passes a day chosen in the week view to the layout's month view, setting its chosen day string
 * and month number so both calendars show the same choice.
 */
package com.rentario.datepicker;

import com.rentario.datepicker.calendar.views.OnWeekListener;

final class WeekChooseListener implements OnWeekListener {
    final ScrollLayout layout;
    WeekChooseListener(ScrollLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onWeekChoose(int monthNumber, String date) {
        layout.monthView.setWeekChooseDay(date);
        layout.monthView.setWeekChooseMonth(monthNumber);
    }
}
