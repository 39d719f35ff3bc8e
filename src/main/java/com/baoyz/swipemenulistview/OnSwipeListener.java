/*
 * Callback for a swipe-menu click; SwipeMenuListAdapter passes a header-inclusive list position.
 */
package com.baoyz.swipemenulistview;

public interface OnSwipeListener
{

    void onMenuItemClick(int i);
}
