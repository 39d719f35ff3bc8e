/*
 * Lists AMap search results, one row per PoiItem with a name line and a snippet line. getView
 * inflates item_poi only when no recycled view is given and caches both text views in a
 * PoiViewHolder as the tag. It then fills them from the item at that position.
 */
package com.selvono.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.selvono.R;

import java.util.List;

public final class PoiAdapter extends BaseAdapter {
private List<PoiItem> poiItems = null;
private Context context;

public PoiAdapter(final List<PoiItem> list, final Context context) {
    this.poiItems = list;
    this.context = context;
}

public final int getCount() {
    // A null list counts as empty, so no rows appear.
    return (poiItems != null) ? poiItems.size() : 0;
}

public final Object getItem(final int position) {
    return poiItems.get(position);
}

public final long getItemId(final int position) {
    return position;
}

public final View getView(final int position, final View convertView,
        final ViewGroup parent) {
    final PoiViewHolder viewHolder;
    View view = convertView;
    if (view == null) {
        viewHolder = new PoiViewHolder(this);
        view = View.inflate(context, R.layout.item_poi, null);
        viewHolder.nameView = (TextView) view
                .findViewById(R.id.item_poi_name);
        viewHolder.snippetView = (TextView) view
                .findViewById(R.id.item_poi_snippet);
        view.setTag(viewHolder);
    } else {
        viewHolder = (PoiViewHolder) view.getTag();
    }
    final PoiItem poiItem = (PoiItem) getItem(position);
    // The name line is whatever the PoiItem's toString returns.
    final String name = poiItem.toString();
    final String snippet = poiItem.getSnippet();
    viewHolder.nameView.setText(name);
    viewHolder.snippetView.setText(snippet);
    return view;
}

}
