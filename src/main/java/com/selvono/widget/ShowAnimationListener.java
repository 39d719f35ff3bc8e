/*
 * Watches the panel's expand animation; on the frame whose value equals expandedHeight it builds
 * the grids, starts the selected adapter shaking and clears the expanded flag.
 */
package com.selvono.widget;

import android.animation.ValueAnimator;

/**
 * 展开面板的动画监听器
 */
final class ShowAnimationListener implements ValueAnimator.AnimatorUpdateListener{
	
	final ModuleSortPopup panel;
	ShowAnimationListener(ModuleSortPopup module){
		panel = module;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		int curProgress = (Integer) animator.getAnimatedValue();
		if (curProgress == panel.expandedHeight) {
			panel.initGrid();
			panel.selectedAdapter.setShaking(true);
			// 动画结束，允许再次收起
			panel.expanded = false;
		}
	} 
}
