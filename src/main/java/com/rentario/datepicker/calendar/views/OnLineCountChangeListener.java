package com.rentario.datepicker.calendar.views;

/**
 * 月视图告知当前月份一共有几行。
 */
public interface OnLineCountChangeListener {
    void setCount(int count);
}
