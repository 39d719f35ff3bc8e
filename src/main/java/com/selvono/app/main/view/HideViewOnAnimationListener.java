/*
 * Hides the activity's grid panel once the animator's float value reaches exactly 0. Visibility 8
 * is View.GONE, so the panel also leaves the layout.
 */
package com.selvono.app.main.view;

import android.animation.ValueAnimator;

final class HideViewOnAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	final MainFragmentActivity activity;

	HideViewOnAnimationListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animator) {
		boolean atZero = ((Float) animator.getAnimatedValue())
				.floatValue() == 0.0F;
		if (atZero)
			activity.gridPanel.setVisibility(8);
	}
}
