/*
 * Item click handler for a chat file grid. When the activity title reads "选择" it opens the tapped
 * file; otherwise it toggles the item's checked flag, keeps the adapter's selected-file list in
 * step with that flag, redraws the grid and reports the whole selection to the adapter's
 * SelectionListener.
 */
package com.selvono.im.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.selvono.im.activity.ChatFileActivity;
import com.selvono.im.entity.ChatFileItem;
import com.selvono.im.util.FilePathUtils;
import com.selvono.utils.ClickFilter;

import java.util.List;

/**
 * <p>Title: FileItemClickListener</p>
 * <p>Description: 聊天文件item点击监听</p>
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileGroupAdapter fileAdapter;
	/**
	 * Items of this grid, indexed by the clicked position.
	 */
	List<ChatFileItem> files;

	public FileItemClickListener(FileGroupAdapter fileGroupAdapter, List<ChatFileItem> files) {
		this.fileAdapter = fileGroupAdapter;
		this.files = files;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps closer together than ClickFilter allows are dropped.
		if (ClickFilter.isDoubleClick()) {
			return;
		}
		ChatFileItem item = files.get(position);

		if (ChatFileActivity.getTitleText().equals("选择")) {
			FilePathUtils.openFile(fileAdapter.context, item.getFile());
		} else {
			if (item.isChecked()) {
				item.setChecked(false);
				// The contains checks keep fileAdapter.files free of duplicates and avoid removing
				// an item that is absent.
				if (fileAdapter.files.contains(item)) {
					fileAdapter.files.remove(item);
				}
			} else {
				item.setChecked(true);
				if (!fileAdapter.files.contains(item)) {
					fileAdapter.files.add(item);
				}
			}
			fileAdapter.notifyDataSetChanged();
			// 回调当前选中的文件
			fileAdapter.listener.onSelectionChanged(fileAdapter.files);
		}

	}
}
