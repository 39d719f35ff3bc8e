/*
 * Holds the views of one detail row, so PoiDetailListAdapter can rebind a recycled row without
 * finding them again.
 */
package com.selvono.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DetailViewHolder {
	public RelativeLayout layout;
	TextView titleView;
	TextView addressView;
	TextView navButton;
	TextView nameView;
	TextView phoneView;
	final PoiDetailListAdapter owner;

	DetailViewHolder(PoiDetailListAdapter adapter) {
		this.owner = adapter;
	}
}
