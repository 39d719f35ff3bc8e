package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator
{

    /**
     * Fills the menu of a row that is being built; called once for each new row view.
     */
    void create(SwipeMenu menu);
}
