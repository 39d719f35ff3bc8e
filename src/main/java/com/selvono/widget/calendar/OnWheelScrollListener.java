package com.selvono.widget.calendar;

/**
 * 滚轮手势滚动开始、结束的监听
 */
public interface OnWheelScrollListener
{
   /** 手指开始拖动滚轮 **/
   void onScrollingStarted();

   /** 滚动（含惯性和回正）完全停下 **/
   void onScrollingFinished();
}
