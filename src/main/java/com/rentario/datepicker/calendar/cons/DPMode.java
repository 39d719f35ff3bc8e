package com.rentario.datepicker.calendar.cons;

/**
 * 日期选择模式。这里只用到单选：点一天即选中并回报。
 */
public enum DPMode {
    SINGLE
}
