package com.selvono.widget.calendar;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener
{
   /**
    * @param newValue 新的当前项序号
    */
   void onChanged(int newValue);
}
