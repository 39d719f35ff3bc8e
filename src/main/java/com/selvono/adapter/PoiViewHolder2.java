/*
 * Holds the layout and text views of one POI row, so PoiListAdapter can rebind a recycled row
 * without finding them again.
 */
package com.selvono.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class PoiViewHolder2 {
	public RelativeLayout layout;
	TextView titleView;
	TextView addressView;
	TextView navButton;
	final PoiListAdapter owner;

	PoiViewHolder2(PoiListAdapter adapter) {
		this.owner = adapter;
	}
}
