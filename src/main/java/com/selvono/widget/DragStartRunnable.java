/*
 * Begins a drag for YiDongGridview: it flags the grid as dragging, vibrates briefly, hides the
 * pressed item and adds a semi-transparent ImageView of the captured item bitmap to the window
 * manager.
 */
package com.selvono.widget;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

final class DragStartRunnable implements Runnable {
	final YiDongGridview grid;

	DragStartRunnable(YiDongGridview switchGridview) {
		this.grid = switchGridview;
	}

	@Override
	public final void run() {
		grid.dragging = true;
		grid.vibrator.vibrate(50L);
		grid.pressedView.setVisibility(View.INVISIBLE);
		grid.dragParams = new WindowManager.LayoutParams();
		grid.dragParams.format = -3;
		grid.dragParams.gravity = android.view.Gravity.LEFT | Gravity.TOP;
		// Keeps the finger's grab point on the copy: touch position minus the offset inside the
		// item, plus the view-to-screen offset, and for y minus the status bar height.
		int dragX = grid.downX - grid.touchOffsetX + grid.rawOffsetX;
		int dragY = grid.downY - grid.touchOffsetY+ grid.rawOffsetY - grid.statusBarHeight;
		grid.dragParams.x = dragX;
		grid.dragParams.y = dragY;
		grid.dragParams.alpha = 0.55F;
		grid.dragParams.width = -2;
		grid.dragParams.height = -2;
		grid.dragParams.flags = 24;
		grid.dragView = new ImageView(grid.getContext());
		grid.dragView.setImageBitmap(grid.dragBitmap);
		grid.windowManager.addView(grid.dragView, grid.dragParams);
	}
}
