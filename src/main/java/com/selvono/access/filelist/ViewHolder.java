/*
 * Caches the icon, title and status views of one file-list row, so FileListAdapter skips repeated
 * findViewById calls.
 */
package com.selvono.access.filelist;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	ImageView iconView;
	ImageView statusIcon;
	final FileListAdapter adapter;

	ViewHolder(FileListAdapter adapter) {
		this.adapter = adapter;
	}
}
