package com.selvono.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvono.R;
import com.selvono.app.main.view.MainFragmentActivity;
import com.selvono.app.other.WebViewActivity;

/**
 * 页面初始化：透明状态栏并着色，内容区让出状态栏和导航栏的高度
 */
public final class ActivityInitUtil {

	private ActivityInitUtil() {
	}

	public static void init(Activity activity) {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= 19) {
			// 透明状态栏
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(layoutParams);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.main_tab_selected);//通知栏所需颜色
		tintManager.setNavigationBarTintResource(R.color.main_tab_selected);

		SystemBarConfig tintConfig = tintManager.getConfig();
		// 给xml设定状态栏的高度
		View root = activity.findViewById(android.R.id.content);
		if (root != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (activity instanceof MainFragmentActivity) {
				//忽略直接下面菜单的设置
			} else if (activity instanceof WebViewActivity) {
				root.setPadding(0, 0, 0, 0);
			} else {
				// 根布局增加相应的高度的 paddingTop
				root.setPadding(0, tintConfig.getStatusBarHeight(), 0, tintConfig.getNavigationBarHeight());
			}
		}
	}
}
