/*
 * Applies each animated float to the given window's alpha via ModuleSortPopup.setWindowAlpha, with
 * no end-of-animation step, unlike DismissAnimationListener, which also dismisses the panel.
 */
package com.selvono.widget;

import android.animation.ValueAnimator;
import android.view.Window;

final class WindowAlphaListener implements ValueAnimator.AnimatorUpdateListener{
	
	final ModuleSortPopup panel;
	private final Window window;
	WindowAlphaListener(ModuleSortPopup module, Window win){
		panel = module;
		window = win;
	}
	
	/**
	 * 设置窗口透明度，形成渐变效果
	 */
	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		float alpha = (Float) animator.getAnimatedValue();
		ModuleSortPopup.setWindowAlpha(window, alpha);
	}
}
