/*
 * Feeds a GridView with thumbnails of chat files, one cell per ChatFileItem, and reuses each
 * cell's FileGridViewHolder through the view tag. Each bind decodes the file at full size and
 * falls back to a fixed icon when the file is not a decodable image. A selection mark on each cell
 * is hidden or shown from the title text of ChatFileActivity and the item's checked flag.
 */
package com.selvono.im.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selvono.R;
import com.selvono.im.activity.ChatFileActivity;
import com.selvono.im.entity.ChatFileItem;

import java.util.ArrayList;
import java.util.List;

public final class FileGridAdapter extends BaseAdapter {
	private Context context;
	private List<ChatFileItem> files = new ArrayList<ChatFileItem>();
	private GridView gridView;

	public FileGridAdapter(Context context, List<ChatFileItem> files,
			GridView gridView) {
		this.context = context;
		this.files = files;
		this.gridView = gridView;
	}

	@Override
	public final int getCount() {
		// A null list yields zero cells instead of failing.
		return this.files != null ? this.files.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FileGridViewHolder holder = null;
		// First use inflates the cell and stores the holder as its tag; a recycled cell reuses the
		// stored holder.
		if (convertView == null) {
			holder = new FileGridViewHolder(this);
			convertView = View.inflate(context,
					R.layout.chat_image_file_gird_item, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.chat_file_gird_item_thumbnail);// 缩略图
			holder.selectMark = (ImageView) convertView
					.findViewById(R.id.chat_file_gird_item_mark);// 选择
			convertView.setTag(holder);
		} else {
			holder = (FileGridViewHolder) convertView.getTag();
		}
		ChatFileItem f = files.get(position);
		Bitmap bm = BitmapFactory.decodeFile(f.getFile().getAbsolutePath());
		// decodeFile returns null for a file it cannot decode as an image, so the video-flag
		// drawable is shown instead.
		if (bm == null) {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_file_video_flag);
		}
		holder.thumbnail.setImageBitmap(bm);
		// While the title reads "选择" no mark is shown; any other title shows the checked or
		// unchecked mark according to isChecked.
		if (ChatFileActivity.getTitleText().equals("选择")) {
			holder.selectMark.setVisibility(View.GONE);
		} else {
			holder.selectMark.setVisibility(View.VISIBLE);
			holder.selectMark
					.setBackgroundResource(R.drawable.chat_image_file_mark_unchecked);
			if (f.isChecked()) {
				holder.selectMark
						.setBackgroundResource(R.drawable.chat_image_file_mark_checked);
			} else {
				holder.selectMark
						.setBackgroundResource(R.drawable.chat_image_file_mark_unchecked);
			}
		}
		return convertView;
	}
}
