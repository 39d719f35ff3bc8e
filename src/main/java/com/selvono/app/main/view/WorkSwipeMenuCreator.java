/*
 * Builds the swipe menu for each row of the work list: a single delete item with a grey background
 * and a dark title taken from the background_delete string. Its width is 100 dp converted to
 * pixels.
 */
package com.selvono.app.main.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.selvono.R;
import com.selvono.utils.AppUtils;

final class WorkSwipeMenuCreator implements SwipeMenuCreator {

	final WorkFragment fragment;

	WorkSwipeMenuCreator(WorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.getActivity()
				.getApplicationContext());
		// 0xDD and 221 are the same value, so all three channels match.
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xDD, 0xDD, 221)));
		deleteItem.setWidth(AppUtils.dp2px(fragment.getActivity(), 100.0F));
		deleteItem.setTitle(fragment.getActivity().getResources()
				.getString(R.string.background_delete));
		deleteItem.setDefaultTitleSize();
		deleteItem.setTitleColor(Color.rgb(0x33, 0x33, 0x33));
		deleteItem.setDefaultIcon();
		menu.addMenuItem(deleteItem);
	}
	
}
