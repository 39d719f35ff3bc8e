package com.rentario.datepicker.calendar.views;

/**
 * 单选日期监听：点中一天后回报日期，格式 yyyy.MM.dd。
 */
public interface OnDatePickedListener {
    void onDatePicked(String date);
}
