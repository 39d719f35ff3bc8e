/*
 * Logs the grid view's left and top offsets at error level. Posted to the grid, it runs only after
 * the grid has been laid out.
 */
package com.selvono.app.main.view;

import android.util.Log;

final class LogGridPositionRunnable implements Runnable {

	final WorkFragment fragment;

	LogGridPositionRunnable(WorkFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		Log.e("mOftenGridView", fragment.gridView.getLeft() + "--");
		Log.e("mOftenGridView", fragment.gridView.getTop() + "--");
	}
	
}
