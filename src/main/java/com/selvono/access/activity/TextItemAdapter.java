/*
 * Adapter that shows the activity's strs list, one string per row. It reads the live list, so the
 * activity only appends and calls notifyDataSetChanged to show new results.
 */
package com.selvono.access.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvono.R;

@SuppressWarnings("rawtypes")
final class TextItemAdapter extends BaseAdapter {

	final AccessCloundVolActivity activity;

	TextItemAdapter(AccessCloundVolActivity activity) {
		this.activity = activity;
	}

	private String getItemText(int position) {
		return this.activity.strs.get(position);
	}

	@Override
	public int getCount() {
		return this.activity.strs.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, since the shown code only appends strings.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and only its text is replaced.
		if (convertView == null) {
			convertView = View.inflate(this.activity.context, R.layout.decides_list_item_layout, null);
		}
		((TextView) convertView.findViewById(R.id.item_list_undecides_name)).setText(getItemText(position));
		return convertView;
	}

}
