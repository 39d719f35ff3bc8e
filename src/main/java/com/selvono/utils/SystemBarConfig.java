package com.selvono.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewConfiguration;

/**
 * 系统状态栏和导航栏的尺寸
 */
public final class SystemBarConfig {

	private final int statusBarHeight;
	private final int navigationBarHeight;

	SystemBarConfig(Activity activity) {
		Resources res = activity.getResources();
		statusBarHeight = getInternalDimensionSize(res, "status_bar_height");
		navigationBarHeight = hasNavBar(activity) ? getInternalDimensionSize(res, "navigation_bar_height") : 0;
	}

	private static int getInternalDimensionSize(Resources res, String key) {
		int resourceId = res.getIdentifier(key, "dimen", "android");
		return resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
	}

	private static boolean hasNavBar(Activity activity) {
		Resources res = activity.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		if (resourceId != 0) {
			return res.getBoolean(resourceId);
		}
		return !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}

	/** 状态栏高度（像素） */
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	/** 导航栏高度（像素），没有导航栏时为0 */
	public int getNavigationBarHeight() {
		return navigationBarHeight;
	}

	boolean hasNavigationBar() {
		return navigationBarHeight > 0;
	}
}
