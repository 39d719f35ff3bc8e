/*
 * Lists chat files grouped by time, each row showing the group's time as a title above a nested
 * GridView of that group's files. Every bind gives the row's grid a fresh FileGridAdapter over the
 * group's items and a FileItemClickListener that holds this adapter. setGroups swaps the backing
 * list and triggers a redraw, and the listener set through setListener is kept in a field
 * reachable from the same package.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.selvono.R;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.entity.ChatImgModule;

import java.util.ArrayList;
import java.util.List;

public final class FileGroupAdapter extends BaseAdapter {
	private List<ChatImgModule> groups = null;
	Context context;
	List<ChatFileItem> files;
	protected SelectionListener listener;

	public FileGroupAdapter(Context context, List<ChatImgModule> groups) {
		this.context = context;
		this.groups = groups;
		files = new ArrayList<ChatFileItem>();
	}

	public final void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	public final void setGroups(List<ChatImgModule> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null group list shows no rows.
		return this.groups != null ? this.groups.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.chat_image_file_group_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.chat_file_group_item_title);
			holder.grid = (GridView) convertView
					.findViewById(R.id.chat_file_group_gird);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatImgModule group = groups.get(position);
		holder.title.setText(group.getTime());
		List<ChatFileItem> fileItems = group.getItems();
		// A new grid adapter on every bind keeps a recycled row from showing the previous group's
		// files.
		FileGridAdapter adapter = new FileGridAdapter(context, fileItems,
				holder.grid);
		holder.grid.setAdapter(adapter);
		holder.grid.setOnItemClickListener(new FileItemClickListener(this,
				group.getItems()));
		return convertView;
	}
}
