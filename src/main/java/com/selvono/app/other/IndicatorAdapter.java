/*
 * Grid adapter that draws one page-indicator dot per guide page and, as a side effect, switches
 * GuideActivity's skip text and start button. Every row starts with the normal dot image, and the
 * row equal to currentPage modulo count gets the other image.
 */
package com.selvono.app.other;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

final class IndicatorAdapter extends BaseAdapter {
	final GuideActivity activity;
	private Context context;
	private int count;

	public IndicatorAdapter(GuideActivity activity,
			Context context, int count) {
		this.activity = activity;
		this.context = context;
		this.count = count;
	}

	@Override
	public final int getCount() {
		return this.count;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Recycled views are reused, and the normal image is always set first so a recycled dot
		// does not stay highlighted.
		Object imageView = convertView;
		if (convertView == null)
			imageView = new ImageView(this.context);
		((ImageView) imageView)
				.setImageResource(2130837977);
		// Example: with count 4 and currentPage 2, only position 2 gets the highlighted image.
		if (activity.currentPage % this.count == position) {
			((ImageView) imageView)
					.setImageResource(2130837978);
		}
		// on the last page the skip text gives way to the start button
		if (activity.currentPage == this.count - 1) {
			// This runs for every row drawn, so the same visibility is set once per row on each
			// refresh.
			activity.skipText.setVisibility(View.GONE);
			activity.startButton.setVisibility(View.VISIBLE);
		} else {
			activity.skipText.setVisibility(View.VISIBLE);
			activity.startButton.setVisibility(View.GONE);
		}
		return (View) imageView;
	}
}
