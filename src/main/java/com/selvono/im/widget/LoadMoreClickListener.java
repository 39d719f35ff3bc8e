/*
 * Click handler that makes its XListView start loading more, whichever view was clicked.
 */
package com.selvono.im.widget;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final XListView listView;

	LoadMoreClickListener(XListView paramXListView) {
		this.listView = paramXListView;
	}

	public final void onClick(View paramView) {
      this.listView.startLoadMore();
    }
}
