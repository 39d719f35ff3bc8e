/*
 * Shows a list of icon-and-label rows built from StringIntPair items, where each pair's value is
 * set as the image resource id and its key as the label text. Rows reuse an IconItemViewHolder
 * stored in the view tag, so inflation happens only for rows with no recycled view. A null item
 * list shows no rows.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.StringIntPair;

import java.util.ArrayList;

/**
 * 图标视图
 */
public final class IconListAdapter extends BaseAdapter {
	private ArrayList<StringIntPair> items;
	
	private Context context;
	
	public IconListAdapter(Context context, ArrayList<StringIntPair> items){
        this.context = context;
        this.items = items;
    }

	@Override
	public final int getCount() {

		return this.items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		IconItemViewHolder holder = null;
		if (convertView == null){
			holder = new IconItemViewHolder(this);
			convertView = View.inflate(context, R.layout.item_icon_view, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_imleft);
			holder.label = (TextView) convertView.findViewById(R.id.item_icon_imright);
			convertView.setTag(holder);
		}else{
			holder = (IconItemViewHolder) convertView.getTag();
		}
		// Both fields are read from the pair at the current position on every bind, so a recycled
		// row never keeps the old icon or label.
		holder.icon.setImageResource(items.get(position).getValue());
		holder.label.setText(items.get(position).getKey());
		return convertView;
	}
}
