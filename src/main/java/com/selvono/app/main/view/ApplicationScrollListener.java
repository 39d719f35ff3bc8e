package com.selvono.app.main.view;

import android.widget.AbsListView;

final class ApplicationScrollListener implements AbsListView.OnScrollListener {
	
	final ApplicationFragment fragment;

	ApplicationScrollListener(ApplicationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case 0:
			fragment.adapter.setShaking(false);
			break;
		case 1:
			fragment.adapter.setShaking(true);
			break;
		case 2:
			fragment.adapter.setShaking(true);
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
