/*
 * Derives the popup's drag offsets from where its grids are currently laid out, so it must run
 * after layout.
 */
package com.selvono.widget;

import com.selvono.im.util.Util;

final class PositionAdjustRunnable implements Runnable {
	final ModuleSortPopup panel;

	PositionAdjustRunnable(ModuleSortPopup panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		int x = panel.selectedGrid.getLeft();
		int currentMargin = panel.selectedGrid.getTop();
		int y = currentMargin + Util.dip2px(panel.context, 140);
		if (x != 0) {
			// 把 allGrid 中的横坐标换算到 selectedGrid
			panel.dragOffsetX = panel.allGrid.getLeft() - x;
		}
		if (y != 0) {
			// Since y is top plus the pixel value of 140dp, this always equals the negated
			// Util.dip2px result for 140.
			panel.dragOffsetY = currentMargin - y;
		}
	}
}
