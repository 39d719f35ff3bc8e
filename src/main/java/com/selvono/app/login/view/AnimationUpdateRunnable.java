/*
 * Starts a prepared login animation set on the UI thread and, in the same step, starts or stops
 * the loading image's frame animation and flips the login button. The button is therefore disabled
 * exactly while the spinner runs.
 */
package com.selvono.app.login.view;

import android.animation.AnimatorSet;
import android.graphics.drawable.AnimationDrawable;

/**
 * 播放登录动画，并切换加载动画和登录按钮的状态
 *
 */
final class AnimationUpdateRunnable implements Runnable {
	/**
	 * isCancleAnimation is stored as startAnimation; true means a login is starting.
	 */
	AnimationUpdateRunnable(LoginActivity activity, AnimatorSet animatorSet,
			boolean isCancleAnimation) {
		this.activity = activity;
		this.animatorSet = animatorSet;
		this.startAnimation = isCancleAnimation;
	}

	final LoginActivity activity;

	private final AnimatorSet animatorSet;

	private final boolean startAnimation;

	@Override
	public final void run() {
		this.animatorSet.start();
		// The loading image's background must be an AnimationDrawable, or this cast fails.
		AnimationDrawable loadDrawable = (AnimationDrawable) this.activity.loadingImage
				.getBackground();
		this.activity.loadingImage.setImageDrawable(null);
		if (this.startAnimation) {
			loadDrawable.start();
			this.activity.loginButton.setEnabled(false);
		} else {
			loadDrawable.stop();
			this.activity.loginButton.setEnabled(true);
		}
	}
}
