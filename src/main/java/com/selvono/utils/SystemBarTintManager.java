package com.selvono.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 透明状态栏/导航栏下的着色：在窗口顶部（底部）放一块与系统栏等高的视图并设置背景
 */
public final class SystemBarTintManager {

	private final SystemBarConfig config;
	private boolean statusBarAvailable;
	private boolean navBarAvailable;
	private View statusBarTintView;
	private View navBarTintView;

	public SystemBarTintManager(Activity activity) {
		Window window = activity.getWindow();
		ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
		int flags = window.getAttributes().flags;
		statusBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		navBarAvailable = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		config = new SystemBarConfig(activity);
		if (!config.hasNavigationBar()) {
			navBarAvailable = false;
		}
		if (statusBarAvailable) {
			statusBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
			params.gravity = Gravity.TOP;
			statusBarTintView.setLayoutParams(params);
			statusBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(statusBarTintView);
		}
		if (navBarAvailable) {
			navBarTintView = new View(activity);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, config.getNavigationBarHeight());
			params.gravity = Gravity.BOTTOM;
			navBarTintView.setLayoutParams(params);
			navBarTintView.setVisibility(View.GONE);
			decorViewGroup.addView(navBarTintView);
		}
	}

	/** 显示或隐藏状态栏着色（只在透明状态栏时有效） */
	public void setStatusBarTintEnabled(boolean enabled) {
		if (statusBarAvailable) {
			statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 显示或隐藏导航栏着色 */
	public void setNavigationBarTintEnabled(boolean enabled) {
		if (navBarAvailable) {
			navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/** 状态栏和导航栏着色的颜色 */
	public void setTintColor(int color) {
		if (statusBarAvailable) {
			statusBarTintView.setBackgroundColor(color);
		}
		if (navBarAvailable) {
			navBarTintView.setBackgroundColor(color);
		}
	}

	/** 状态栏着色的背景资源 */
	public void setStatusBarTintResource(int res) {
		if (statusBarAvailable) {
			statusBarTintView.setBackgroundResource(res);
		}
	}

	/** 导航栏着色的背景资源 */
	public void setNavigationBarTintResource(int res) {
		if (navBarAvailable) {
			navBarTintView.setBackgroundResource(res);
		}
	}

	public SystemBarConfig getConfig() {
		return config;
	}
}
