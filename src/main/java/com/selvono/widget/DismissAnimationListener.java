/*
 * Drives the fade of a ModuleSortPopup window: each frame passes the animated value to
 * ModuleSortPopup.setWindowAlpha, and only on the frame whose value is exactly 1.0 is the expanded
 * flag cleared before dismissing.
 */
package com.selvono.widget;

import android.animation.ValueAnimator;
import android.view.Window;

/**
 * 收取面板动画监听器，动画结束后再调用dismiss
 */
final class DismissAnimationListener implements ValueAnimator.AnimatorUpdateListener{
	final ModuleSortPopup panel;
	private final Window window;

	DismissAnimationListener(ModuleSortPopup panel, Window win) {
		this.panel = panel;
		window = win;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float dismissAlpha = (Float) animator.getAnimatedValue();
		ModuleSortPopup.setWindowAlpha(window, dismissAlpha);
		if (dismissAlpha == 1.0F) {
			// 动画结束，清除标记后关闭
			panel.expanded = false;
			panel.dismiss();
		}
	}
}
