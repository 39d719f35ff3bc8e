/*
 * Starts a drag in YiDongGridview on long press: when dragging is enabled it posts the grid's
 * long-press runnable to the grid's handler, and it always consumes the event.
 */
package com.selvono.widget;

import android.view.View;
import android.widget.AdapterView;

final class DragLongClickListener implements AdapterView.OnItemLongClickListener {
	final YiDongGridview grid;
	DragLongClickListener(YiDongGridview switchGrid) {
		this .grid = switchGrid;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (grid.dragEnabled) {
			grid.handler.post(grid.longPressRunnable);
		}
		return true;
	}
}
