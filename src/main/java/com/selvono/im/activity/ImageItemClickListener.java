/*
 * Handles taps in the image grid. With a limit of one or less, the tapped image is returned at
 * once as a one-path list. Otherwise a tap selects or deselects the image and keeps the selected
 * count, the path list and the count badge in step. It also shows or greys out the confirm button
 * and the original-image checkbox. The adapter is refreshed after each multi-select tap, so the
 * check marks follow item.isSelected.
 */
package com.selvono.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selvono.R;
import com.selvono.im.adapter.ImageChooserGridAdapter.ImageItem;

import java.util.ArrayList;

/**
 * 图片选择事件
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final ImageGridActivity activity;

	ImageItemClickListener(ImageGridActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ImageItem item = activity.imageItems.get(position);

		Log.e("lx", "xuanzhong :" + item.imagePath);

		if (activity.maxCount <= 1) {

			// A new list replaces any earlier selection, so exactly one path is returned.
			activity.selectedPaths = new ArrayList<String>();

			activity.selectedPaths.add(item.imagePath);

			// 单选情况下，选择后直接返回
			Intent intent = new Intent();

			intent.putStringArrayListExtra("path", activity.selectedPaths);

			activity.setResult(Activity.RESULT_OK, intent);

			activity.finish();
		} else {

			if (item.isSelected) {

				item.isSelected = false;

				activity.selectedCount--;

				activity.emptyText.setText(activity.selectedCount + "");

				// When the last selection is removed, the badge and the original-image option are
				// hidden and the confirm button turns grey.
				if (activity.selectedCount == 0) {

					activity.emptyText.setVisibility(View.GONE);

					activity.originalCheck.setVisibility(View.GONE);

					activity.confirmButton.setBackgroundColor(Color.GRAY);
				}

				// The path is removed by value, so it must equal the string that was added when
				// the image was selected.
				activity.selectedPaths.remove(item.imagePath);
			} else {

				// A new selection is accepted only while fewer than five images are selected;
				// otherwise a toast is shown and nothing changes.
				if (activity.selectedCount < 5) {

					item.isSelected = true;

					activity.selectedCount++;

					activity.emptyText.setText(activity.selectedCount + "");

					activity.emptyText.setVisibility(View.VISIBLE);

					activity.originalCheck.setVisibility(View.VISIBLE);

					activity.confirmButton.setBackgroundResource(R.drawable.panel_green_btn);

					activity.selectedPaths.add(item.imagePath);
				} else {

					Toast.makeText(activity.context,
							"最多选择" + activity.maxCount + "张图片", Toast.LENGTH_SHORT)
							.show();
				}
			}

			activity.imageAdapter.notifyDataSetChanged();
		}
	}

}
