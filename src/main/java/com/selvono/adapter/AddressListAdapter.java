/*
 * Shows a list of JSON address records, one row per record, with a title, an address and a
 * selection mark. getView inflates the row layout only when no recycled view is passed in, and
 * keeps that row's three text views in an AddressViewHolder2 stored as the view's tag, so later
 * binds skip the lookups. For each record it reads the "title" and "address" strings and an
 * optional "select" flag, which decides whether the mark is visible.
 */
package com.selvono.adapter;

import com.selvono.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressListAdapter extends BaseAdapter {

	private List<JSONObject> items = null;
	private Context context;
	
	public AddressListAdapter(List<JSONObject> items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
		return (items != null) ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AddressViewHolder2 viewHolder = null;
		
		if(convertView == null) {
			viewHolder = new AddressViewHolder2(this);
			
			convertView = View.inflate(this.context, R.layout.activity_signin_addresslist2, null);
			
			viewHolder.titleView = ((TextView)convertView.findViewById(2131427975));
			viewHolder.addressView = ((TextView)convertView.findViewById(2131427976));
			viewHolder.selectedMark = (TextView)convertView.findViewById(R.id.selectedMark);
			
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (AddressViewHolder2)convertView.getTag();
		}
		
		JSONObject data = (JSONObject)getItem(position);
		
		String title = null;
		String address = null;
		// getString throws when a key is missing. Because "title" is read first, a missing title
		// also leaves address null, and the row is still bound with those nulls.
		try {
			title = data.getString("title");
			address = data.getString("address");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(data.optBoolean("select", false)) {
			viewHolder.selectedMark.setVisibility(View.VISIBLE);
		} else {
			viewHolder.selectedMark.setVisibility(View.GONE);
		}
		
		viewHolder.titleView.setText(title);
		viewHolder.addressView.setText(address);
		
		return convertView;
	}
	
}
