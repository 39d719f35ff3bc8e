package com.selvono.app.main.view;

final class WorkSwipeMenuItemClickListener implements com.baoyz.swipemenulistview.g {

	final WorkFragment fragment;

	WorkSwipeMenuItemClickListener(WorkFragment fragment) {
		this.fragment = fragment;
	}
}
