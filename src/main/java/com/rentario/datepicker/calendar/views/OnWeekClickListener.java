package com.rentario.datepicker.calendar.views;

/**
 * 周视图中点了一天后告知月视图是否应显示。
 */
public interface OnWeekClickListener {
    void setMonthShown(boolean isVisible);
}
