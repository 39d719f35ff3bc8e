package com.rentario.datepicker.calendar.views;

/**
 * 月份变化监听：显示的月份改变后回报年和月（月从1开始）。
 */
public interface OnDateChangeListener {
    void onMonthChanged(int year, int month);
}
