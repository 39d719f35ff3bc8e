package com.rentario.datepicker.calendar.views;

/**
 * 月视图中点了一天后告知周视图是否应显示。点中的行在月视图中可见，所以传 false。
 */
public interface OnMonthDateClickListener {
    void setWeekShown(boolean isVisible);
}
