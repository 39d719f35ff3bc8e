/*
 * Adapter that draws FileEntry rows for the zip browser, using ViewHolder to cache each row's
 * views. It keeps the list it is given rather than a copy, so the activity reloads entries in
 * place and calls notifyDataSetChanged.
 */
package com.selvono.access.filelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.access.activity.FileEntry;

import java.util.ArrayList;
import java.util.List;

public final class FileListAdapter extends BaseAdapter {
	private Context context;
	private List<FileEntry> items = new ArrayList<FileEntry>();

	public FileListAdapter(Context con, List<FileEntry> vector) {
		context = con;
		// Replaces the default empty list with the caller's list; a null list shows no rows.
		items = vector;
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated once and their three views stored in a ViewHolder tag; recycled
		// rows fetch the holder back.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = View.inflate(context, R.layout.card_item_file, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.card_item_file_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.card_item_file_name);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.card_item_file_status_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FileEntry entry = (FileEntry) items.get(position);
		// Folders get the folder icon and a visible status icon; every other entry gets the same
		// document icon, with the status icon hidden.
		if (entry.isDirectory()) {
			holder.iconView.setImageResource(R.drawable.btn_attachment_folder);
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setImageResource(R.drawable.btn_attachment_docx);
			holder.statusIcon.setVisibility(View.GONE);
		}
		holder.titleView.setText(entry.getName());
		return convertView;
	}
	
}
