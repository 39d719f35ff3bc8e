/*
 * Closes the image viewer when a photo is tapped by finishing the activity that owns the tapped
 * view.
 */
package com.selvono.im.activity;

import android.app.Activity;
import android.view.View;

import com.selvono.widget.photoview.OnPhotoTapListener;

/**
 * 点击事件
 */
final class PhotoTapFinishListener implements OnPhotoTapListener {

	final ImagePagerAdapter pagerAdapter;

	PhotoTapFinishListener(ImagePagerAdapter _pagerAdapter) {

		this.pagerAdapter = _pagerAdapter;
	}

	/**
	 * The cast needs the PhotoView to have been created with an activity context, as the pager
	 * adapter does.
	 */
	@Override
	public final void onPhotoTap(View view) {

		((Activity) view.getContext()).finish();
	}
}
