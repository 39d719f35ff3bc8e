/*
 * Shows chat files in a list, one row per ChatFileItem, with a type icon chosen by suffix, the
 * file name, its suffix, a formatted date and a human-readable size. Rows reuse a FileViewHolder
 * stored in the view tag, and setFiles replaces the list and redraws.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.util.FileIconResolver;
import com.selvono.im.util.FileTimeFormatter;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFileItem> files;

	public FileListAdapter(Context context, List<ChatFileItem> files) {
		this.context = context;
		this.files = files;
	}

	/**
	 * 刷新
	 * 
	 * @param files
	 */
	public final void setFiles(List<ChatFileItem> files) {
		// The list reference is replaced, not copied; a null list makes getCount return zero.
		this.files = files;
		this.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.files != null ? this.files.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return (ChatFileItem) this.files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChatFileItem f = files.get(position);
		FileViewHolder holder = null;
		if (convertView == null) {
			holder = new FileViewHolder(this);
			convertView = View.inflate(context, R.layout.chat_file_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.chat_file_item_img);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.chat_file_item_name);
			holder.pathView = (TextView) convertView
					.findViewById(R.id.chat_file_item_path);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.chat_file_item_date);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.chat_file_item_size);
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		File file = f.getFile();
		// The icon is looked up by suffix even when the file itself is missing.
		int fileResId = FileIconResolver.getInstance().getIcon(
				f.getFileSuffix());
		holder.icon.setImageResource(fileResId);
		// A null or missing file shows "unknown" as its name.
		if (null != file && file.exists()) {
			holder.nameView.setText(file.getName());
		} else {
			holder.nameView.setText("unknown");
		}
		// The path line shows the item's suffix, not a directory path.
		holder.pathView.setText(f.getFileSuffix());
		holder.dateView.setText(FileTimeFormatter.format(file));

		// The largest unit strictly exceeded is used, with two decimals: 1536 bytes gives
		// "1.50KB", while exactly 1024 bytes gives "1024B".
		long size = file.length();
		// 3,221,225,472 bytes (three times 1024 cubed) exceed this threshold and print "3.00GB".
		if (size > 1024L * 1024L * 1024) {// Gb
			holder.sizeView.setText(String.format("%.2f", size
					/ (1024.0F * 1024 * 1024))
					+ "GB");
		} else if (size > 1024L * 1024) {
			holder.sizeView.setText(String.format("%.2f", size
					/ (1024.0F * 1024))
					+ "MB");
		} else if (size > 1024L) {
			holder.sizeView.setText(String.format("%.2f", size / 1024.0F)
					+ "KB");
		} else {
			holder.sizeView.setText(size + "B");
		}
		return convertView;
	}
}
