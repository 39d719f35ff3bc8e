/*
 * Forwards a swipe-menu item click to the work fragment's action popup, passing position minus
 * one; for example, position 3 becomes 2.
 */
package com.selvono.app.main.view;

import com.baoyz.swipemenulistview.OnSwipeListener;

final class WorkSwipeDeleteListener implements OnSwipeListener{

	final WorkFragment workFragment;
	WorkSwipeDeleteListener(WorkFragment workFragment) {
		this.workFragment=workFragment;
	}
	@Override
	public final void onMenuItemClick(int position) {
		workFragment.showActionPopup(position -1);
	}

}
