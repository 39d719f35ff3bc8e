/*
 * Keeps the image viewer in step with paging. Each newly selected page sets the title to a 1-based
 * position such as 3/10, records currentIndex for saving and hides the page hint.
 */
package com.selvono.im.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ImagePageChangeListener implements
		ViewPager.OnPageChangeListener {

	final ImageViewPagerActivity activity;

	ImagePageChangeListener(ImageViewPagerActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void onPageSelected(int position) {

		activity.actionBar.setTitle((position + 1) + "/"
				+ activity.totalCount);

		activity.currentIndex = position;

		activity.pageHint.setVisibility(View.GONE);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}
}
