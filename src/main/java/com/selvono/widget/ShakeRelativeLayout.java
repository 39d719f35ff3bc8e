package com.selvono.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

/**
 * 编辑模块时左右轻晃的布局：startShake 开始晃动，stopShake 停下。
 */
public class ShakeRelativeLayout extends RelativeLayout {

	private boolean shaking;

	public ShakeRelativeLayout(Context context) {
		super(context);
	}

	public ShakeRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startShake() {
		// 已在晃动时不重新开始，列表刷新不会打断晃动
		if (shaking) {
			return;
		}
		shaking = true;
		RotateAnimation shake = new RotateAnimation(-2F, 2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		shake.setDuration(100);
		shake.setRepeatCount(Animation.INFINITE);
		shake.setRepeatMode(Animation.REVERSE);
		startAnimation(shake);
	}

	public void stopShake() {
		shaking = false;
		clearAnimation();
	}
}
