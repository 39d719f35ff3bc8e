/*
 * Callback contract that receives the SwipeMenuView whose menu was clicked.
 */
package com.baoyz.swipemenulistview;

public interface OnSwipeItemClickListener
{

    void onMenuView(SwipeMenuView swipemenuview);
}
