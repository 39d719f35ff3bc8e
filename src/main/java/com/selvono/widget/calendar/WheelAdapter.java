package com.selvono.widget.calendar;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter
{
   /** 条目数 **/
   int getItemsCount();

   /** 第 index 项的文字，超出范围时为 null **/
   String getItem(int index);

   /** 最长条目的字符数，用来估算滚轮宽度 **/
   int getMaximumLength();
}
