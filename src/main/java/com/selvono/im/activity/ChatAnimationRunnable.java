/*
 * Plays a 300 ms exit animation on the chat screen. The photo layout slides down by half the
 * screen height while fading to 10% opacity, and the photo plays a resource animation at the same
 * time. When the slide-and-fade set ends, a HideViewAnimationListener built from this runnable is
 * called.
 */
package com.selvono.im.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.selvono.R;

/**
 * 聊天界面动画
 */
final class ChatAnimationRunnable implements Runnable {

	final BaseChatActivity activity;

	ChatAnimationRunnable(BaseChatActivity _activity) {

		this.activity = _activity;
	}

	@Override
	public final void run() {

		// With a screen height of 1920, the layout moves 960 pixels down.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				activity.screenHeight / 2);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);

		Animation imgAnimation = AnimationUtils.loadAnimation(activity.context,
				R.anim.chat_pic_play);

		translateAnimation.setDuration(300);
		alphaAnimation.setDuration(300);
		imgAnimation.setDuration(300);

		// true makes the slide and the fade share one interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);

		activity.photoLayout.startAnimation(set);

		activity.imgPhoto.startAnimation(imgAnimation);

		set.setAnimationListener(new HideViewAnimationListener(this));
	}
}
