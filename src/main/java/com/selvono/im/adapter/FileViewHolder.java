/*
 * Keeps the icon, name, path, date and size views of one file-list row, tied to the
 * FileListAdapter that created it.
 */
package com.selvono.im.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FileViewHolder {
	final FileListAdapter adapter;

	ImageView icon;
	TextView nameView;// 文件名
	TextView pathView;// 路径
	TextView dateView;// 日期
	TextView sizeView;// 文件大小

	protected FileViewHolder(FileListAdapter paramFileListAdapter) {
		this.adapter = paramFileListAdapter;
	}
}
