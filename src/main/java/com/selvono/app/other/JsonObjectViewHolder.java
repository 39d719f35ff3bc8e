/*
 * Holds the row layout and name view that JsonObjectListAdapter finds once per inflated row; the
 * byte argument is ignored and only selects the package-visible constructor.
 */
package com.selvono.app.other;

import android.widget.RelativeLayout;
import android.widget.TextView;

/*
 * list item holder
 */
final class JsonObjectViewHolder {
	RelativeLayout layout; // 布局layout
	TextView nameView;// 名称

	final JsonObjectListAdapter adapter; 
	
	private JsonObjectViewHolder(JsonObjectListAdapter adapter) {
		
		this.adapter = adapter;
		
	}

	JsonObjectViewHolder(JsonObjectListAdapter adapter, byte tag) {
		this(adapter);
	}

}
