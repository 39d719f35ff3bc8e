/*
 * Toggles the adapter's function display with the list's scroll state. Functions are shown when
 * the list comes to rest and hidden while the user drags or the list flings.
 */
package com.selvono.app.main.view;

import android.widget.AbsListView;

final class ApplicationScrollListener implements AbsListView.OnScrollListener {
	
	final ApplicationFragment fragment;

	ApplicationScrollListener(ApplicationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// The values 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states.
		switch (scrollState) {
		case 0:
			fragment.adapter.setShowFuncs(true);
			break;
		case 1:
			fragment.adapter.setShowFuncs(false);
			break;
		case 2:
			fragment.adapter.setShowFuncs(false);
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
