package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * Passes menu events on to the listeners held by the owning SwipeMenuListView. Each listener is
 * skipped while it is null.
 */
final class f extends b
{

    f(SwipeMenuListView menuListView, Context context, ListAdapter listAdapter)
    {
        super(context, listAdapter);
        listView = menuListView;
    }

    @Override
    public final void a(SwipeMenuView view)
    {

        if (listView.j != null)
        {
            g listener = listView.j;
            view.a();
        }
        if (listView.g != null)
        {
            listView.g.b();
        }
    }

    /**
     * Forwards the menu only when listView.i is not null.
     */
    @Override
    public final void a(a_2 menu)
    {

        if (listView.i != null)
        {
            listView.i.a(menu);
        }
    }

    final SwipeMenuListView listView;
}
