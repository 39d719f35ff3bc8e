/*
 * Keeps one icon row's image and label views, tied to the IconListAdapter that created it.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconItemViewHolder {
	final IconListAdapter adapter;

	IconItemViewHolder(IconListAdapter paramIconListAdaper) {
		this.adapter = paramIconListAdaper;
	}

	ImageView icon;
	TextView label;
}
