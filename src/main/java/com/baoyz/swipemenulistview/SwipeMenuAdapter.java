package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's own adapter and puts each row view inside a SwipeMenuView with the row's
 * menu. A recycled row keeps its menu and is closed before reuse.
 */
class SwipeMenuAdapter implements WrapperListAdapter, OnSwipeItemClickListener
{

    SwipeMenuAdapter(Context context, ListAdapter listAdapter)
    {
        this.context = context;
        adapter = listAdapter;
    }

    /**
     * Fills a new row's menu; subclasses hand it to the menu creator.
     */
    public void createMenu(SwipeMenu menu)
    {
    }

    @Override
    public void onMenuView(SwipeMenuView view)
    {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SwipeMenuView layout;
        if (convertView instanceof SwipeMenuView)
        {
            layout = (SwipeMenuView) convertView;
            layout.closeMenu();
            View content = adapter.getView(position, layout.getContentView(), parent);
            layout.setContentView(content);
        }
        else
        {
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(context);
            createMenu(menu);
            layout = new SwipeMenuView(content, menu, this);
        }
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter()
    {
        return adapter;
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position)
    {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position)
    {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer)
    {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        adapter.unregisterDataSetObserver(observer);
    }

    private final Context context;
    private final ListAdapter adapter;
}
