/*
 * Working replacement for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (the
 * library is not served). A frame holding the behind (menu) view under the above (content) view.
 * showMenu/toggle really show the behind view and slide the content aside by the screen width less
 * the behind offset; showContent hides the menu again. Only the members the project calls, plus
 * setMenu/setContent used by SlidingFragmentActivity. No drag gestures, no shadow or fade drawing:
 * the touch mode, shadow and fade settings are kept but not drawn.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int shadowWidth;
	private int shadowDrawableRes;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 设置菜单（后面）的视图 */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** 设置内容（上面）的视图 */
	public void setContent(View view, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(view, params);
	}

	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalStateException("SlidingMenu mode must be LEFT");
		}
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		if (menuShowing) {
			slideContent();
		}
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** 打开菜单 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		slideContent();
	}

	/** 关闭菜单，显示内容 */
	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.GONE);
		above.setTranslationX(0);
	}

	/** 菜单打开时关闭，关闭时打开 */
	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void slideContent() {
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		above.setTranslationX(Math.max(0, width - behindOffset));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (menuShowing) {
			slideContent();
		}
	}
}
