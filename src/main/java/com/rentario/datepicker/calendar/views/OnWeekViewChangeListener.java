package com.rentario.datepicker.calendar.views;

/**
 * 周视图翻周后，让月视图跟随。position 为该周所属的月序号（年*12+月-1），offsetY 为该周相对当前选中行的偏移（像素）。
 */
public interface OnWeekViewChangeListener {
    void scrollMonthView(int position, int offsetY);
}
