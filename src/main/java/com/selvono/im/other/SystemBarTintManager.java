package com.selvono.im.other;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 类说明： 沉浸式状态栏，在半透明的状态栏和导航栏后面铺一层颜色。
 * 窗口须先设置 FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION，否则不铺色。
 */
public class SystemBarTintManager {

	private final boolean statusBarAvailable;
	private final boolean navBarAvailable;
	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window win = activity.getWindow();
		int flags = win.getAttributes().flags;
		statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		int navBarHeight = getDimension(activity.getResources(), "navigation_bar_height");
		navBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0
				&& navBarHeight > 0;

		ViewGroup decorView = (ViewGroup) win.getDecorView();
		if (statusBarAvailable) {
			statusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					getDimension(activity.getResources(), "status_bar_height"));
			params.gravity = Gravity.TOP;
			statusBarTintView.setLayoutParams(params);
			statusBarTintView.setVisibility(View.GONE);
			decorView.addView(statusBarTintView);
		}
		if (navBarAvailable) {
			navBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, navBarHeight);
			params.gravity = Gravity.BOTTOM;
			navBarTintView.setLayoutParams(params);
			navBarTintView.setVisibility(View.GONE);
			decorView.addView(navBarTintView);
		}
	}

	/** 是否显示状态栏的颜色层 */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (statusBarAvailable) {
			statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 是否显示导航栏的颜色层 */
	public void setNavigationBarTintEnabled(boolean enabled) {
		if (navBarAvailable) {
			navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 状态栏和导航栏的颜色 */
	public void setTintColor(int color) {
		if (statusBarAvailable) {
			statusBarTintView.setBackgroundColor(color);
		}
		if (navBarAvailable) {
			navBarTintView.setBackgroundColor(color);
		}
	}

	private static int getDimension(Resources res, String name) {
		int resourceId = res.getIdentifier(name, "dimen", "android");
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}
}
