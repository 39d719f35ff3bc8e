/*
 * Saves the image shown in the viewer and reports success or failure with a toast.
 */
package com.selvono.im.activity;

import android.view.View;
import android.widget.Toast;

import com.selvono.R;

/**
 * 保存图片
 */
final class SaveImageClickListener implements View.OnClickListener {

	final ImageViewPagerActivity activity;

	SaveImageClickListener(ImageViewPagerActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onClick(View v) {

		// An empty list is skipped, because there is no image for currentIndex to point at.
		// Otherwise currentIndex, set by the page listener, picks the path.
		if (activity.imagePaths.size() != 0) {

			if (activity.saveImage(activity.imagePaths.get(activity.currentIndex))) {

				Toast.makeText(
						activity.context,
						activity.getResources().getString(R.string.im_save_success),
						Toast.LENGTH_SHORT).show();
			} else {

				Toast.makeText(
						activity.context,
						activity.getResources().getString(R.string.im_save_failed),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
