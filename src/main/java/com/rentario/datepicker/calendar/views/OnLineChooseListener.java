package com.rentario.datepicker.calendar.views;

/**
 * 月视图告知当前选中（或显示）的是第几行（从0开始）。
 */
public interface OnLineChooseListener {
    void setLine(int line);
}
