/*
 * Opens the image grid for the tapped album and waits for its result. It passes the album, its
 * name and the selection limit that the chooser itself was started with.
 */
package com.selvono.im.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;

/**
 * 相册点击事件
 */
final class BucketItemClickListener implements AdapterView.OnItemClickListener {

	final ImageChooserActivity activity;

	BucketItemClickListener(ImageChooserActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(activity.context, ImageGridActivity.class);

		// position indexes imageBuckets, which the load callback fills in the same order as the
		// adapter's list.
		PhotoUpImageBucket bucket = activity.imageBuckets.get(position);

		intent.putExtra("PhotoUpImageBucket", bucket);

		// A caller that gave no maxCount gets a limit of 1.
		intent.putExtra("maxCount", activity.getIntent().getIntExtra("maxCount", 1));

		intent.putExtra("BucketName", bucket.getBucketName());

		intent.putExtra("path", bucket.getBucketName());

		// Request code 1 marks this grid's result when it returns to the chooser.
		activity.startActivityForResult(intent, 1);
	}
}
