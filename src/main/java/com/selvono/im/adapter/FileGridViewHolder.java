/*
 * Keeps one grid cell's thumbnail and selection-mark views, tied to the FileGridAdapter that
 * created it.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;

public final class FileGridViewHolder {
	final FileGridAdapter adapter;
	ImageView thumbnail;// 缩略图
	ImageView selectMark;// 选择

	protected FileGridViewHolder(FileGridAdapter paramFileGridAdapter) {
		this.adapter = paramFileGridAdapter;
	}
}
