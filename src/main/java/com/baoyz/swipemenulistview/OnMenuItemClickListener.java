package com.baoyz.swipemenulistview;

/**
 * Menu item click listener held by SwipeMenuListView. It declares no methods; the position of a
 * tapped menu item goes to the OnSwipeListener.
 */
public interface OnMenuItemClickListener
{
}
