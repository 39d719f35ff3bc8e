/*
 * Adapter subclass tying a SwipeMenuListView to the ListAdapter it wraps: menu creation is
 * delegated to the list view's menuCreator, and menu clicks are reported to its swipeListener
 * before the open menu is closed.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

final class SwipeMenuListAdapter extends SwipeMenuAdapter
{

    SwipeMenuListAdapter(SwipeMenuListView menuListView, Context context, ListAdapter listAdapter)
    {
        super(context, listAdapter);
        listView = menuListView;
    }

    @Override
    public final void onMenuView(SwipeMenuView view)
    {

        if (listView.menuItemClickListener != null)
        {
            OnMenuItemClickListener listener = listView.menuItemClickListener;
            view.getPosition();
        }
        if (listView.swipeListener != null)
        {
            // The list position counts the header views, as the list's own item clicks do.
            listView.swipeListener.onMenuItemClick(view.getPosition() + listView.getHeaderViewsCount());
        }
        // Runs after the listener call, so the touched row's menu animates shut once the click has
        // been reported.
        if (listView.touchView != null)
        {
            listView.touchView.smoothCloseMenu();
        }
    }

    /**
     * Forwards the menu only when listView.menuCreator is not null.
     */
    @Override
    public final void createMenu(SwipeMenu menu)
    {

        if (listView.menuCreator != null)
        {
            listView.menuCreator.create(menu);
        }
    }

    /**
     * Fields of this list view are read directly on every call, so listener or creator changes on
     * the list take effect at once.
     */
    final SwipeMenuListView listView;
}
