package com.baoyz.swipemenulistview;

public interface i
{

    /**
     * Callback that receives the SwipeMenuView concerned.
     */
    void onMenuView(SwipeMenuView swipemenuview);
}
