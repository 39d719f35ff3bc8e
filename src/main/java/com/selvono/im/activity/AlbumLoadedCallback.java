/*
 * Receives the loaded album list and copies it into the chooser's bucket list and its adapter, so
 * later taps index the same data the list shows.
 */
package com.selvono.im.activity;

import com.selvono.PhotoUpAlbum.BucketListCallback;
import com.selvono.PhotoUpAlbum.bean.PhotoUpImageBucket;

import java.util.List;

/**
 * 相册加载成功回调
 */
final class AlbumLoadedCallback implements BucketListCallback {

	final ImageChooserActivity activity;

	AlbumLoadedCallback(ImageChooserActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onBucketsLoaded(List<PhotoUpImageBucket> buckets) {

		// Clearing first keeps a repeated load from duplicating albums.
		activity.imageBuckets.clear();

		activity.imageBuckets.addAll(buckets);

		activity.bucketAdapter.setBuckets(buckets);
		
		activity.bucketAdapter.notifyDataSetChanged();
	}
}
