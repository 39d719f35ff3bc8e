package com.rentario.datepicker.calendar.views;

/**
 * 月视图翻月或换行后，让周视图跟随。position 为月序号（年*12+月-1），offsetY 为要显示的行在月视图中的顶部位置（像素）。
 */
public interface OnMonthViewChangeListener {
    void scrollWeekView(int position, int offsetY);
}
