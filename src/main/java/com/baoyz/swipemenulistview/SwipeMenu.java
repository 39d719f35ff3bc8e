package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One row's swipe menu: the entries in the order they were added, shown left to right.
 */
public final class SwipeMenu
{

    public SwipeMenu(Context context)
    {
        this.context = context;
    }

    public final void addMenuItem(SwipeMenuItem item)
    {
        menuItems.add(item);
    }

    final Context getContext()
    {
        return context;
    }

    final List<SwipeMenuItem> getMenuItems()
    {
        return menuItems;
    }

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();
}
