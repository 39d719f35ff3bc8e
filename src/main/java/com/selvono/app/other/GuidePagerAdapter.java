/*
 * Supplies the guide ViewPager's pages, one centre-cropped ImageView for each entry in
 * GuideActivity.guideImages. Each page is built on demand, added to the pager and returned as its
 * own key. That is why isViewFromObject compares by identity and destroyItem casts the key back to
 * ImageView to remove it.
 */
package com.selvono.app.other;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class GuidePagerAdapter extends PagerAdapter {
	final GuideActivity activity;

	GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}

	GuidePagerAdapter(GuideActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, int position,
			Object object) {
		viewGroup.removeView((ImageView) object);
	}

	@Override
	public final int getCount() {
		return GuideActivity.guideImages.length;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		ImageView ivImage = new ImageView(activity.context);
		ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// position runs from 0 to getCount() minus 1, so it indexes guideImages directly.
		ivImage.setImageResource(GuideActivity.guideImages[position]);
		ViewPager imgViewPager = (ViewPager) container;
		imgViewPager.addView(ivImage);
		return ivImage;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
