/*
 * Keeps GuideActivity.currentPage in step with the pager and asks gridAdapter to redraw so the
 * indicator can follow the selected page; scroll events are ignored.
 */
package com.selvono.app.other;

final class GuidePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		this.activity.currentPage = position;
		// gridAdapter may still be null if a page is selected before it has been created.
		if (this.activity.gridAdapter != null)
			this.activity.gridAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
