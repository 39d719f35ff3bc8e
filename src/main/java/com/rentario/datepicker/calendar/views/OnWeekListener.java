package com.rentario.datepicker.calendar.views;

/**
 * 周视图选中一天后回报该天所在的月（从1开始）和日期（yyyy.MM.dd）。
 */
public interface OnWeekListener {
    void onWeekChoose(int monthNumber, String date);
}
