/*
 * Binds the swipe list's menu-item click interface to the work fragment it is created with.
 */
package com.selvono.app.main.view;

final class WorkSwipeMenuItemClickListener implements com.baoyz.swipemenulistview.OnMenuItemClickListener {

	final WorkFragment fragment;

	WorkSwipeMenuItemClickListener(WorkFragment fragment) {
		this.fragment = fragment;
	}
}
