/*
 * Working replacement for PhotoSelector's com.photoselector.ui.PhotoSelectorActivity (the library
 * is not served). Lists the device's images from MediaStore (newest first), lets the user tick
 * some and an "original" box, and on "done" returns RESULT_OK with the extras "photos" (an
 * ArrayList<PhotoModel>, Serializable) and "isOriginal" (boolean), as BaseChatActivity reads them.
 * Back returns RESULT_CANCELED. The screen is built in code (no library resources); it shows file
 * names, not thumbnails.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

	/** 设备上的图片路径 */
	private final List<String> paths = new ArrayList<String>();
	private ListView listView;
	private CheckBox originalBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		originalBox = new CheckBox(this);
		originalBox.setText("原图");
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithSelection();
			}
		});
		bar.addView(originalBox);
		bar.addView(done);

		loadImages();
		List<String> names = new ArrayList<String>();
		for (String p : paths) {
			names.add(new File(p).getName());
		}
		listView = new ListView(this);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));

		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	/** 从媒体库读取图片，最新的在前 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor == null) {
				return;
			}
			int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(idx);
				if (path != null) {
					paths.add(path);
				}
			}
		} catch (SecurityException e) {
			Log.e("PhotoSelector", "no permission to read images", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 返回选中的图片 */
	private void finishWithSelection() {
		ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
		for (int i = 0; i < paths.size(); i++) {
			if (listView.isItemChecked(i)) {
				photos.add(new PhotoModel(paths.get(i)));
			}
		}
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putSerializable("photos", photos);
		extras.putBoolean("isOriginal", originalBox.isChecked());
		data.putExtras(extras);
		setResult(RESULT_OK, data);
		finish();
	}
}
