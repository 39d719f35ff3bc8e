/*
 * FragmentActivity counterpart of BaseActivity. It locks portrait, hides the keyboard, makes the
 * status and navigation bars translucent and tints them one fixed color, registers with
 * ActivityStack until destroy, and records itself as the resumed activity for BaseActivity's
 * shared dialogs.
 */
package com.selvono.app.other;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.selvono.AppContext;
import com.selvono.utils.SystemBarTintManager;
import com.selvono.utils.ActivityStack;

public class BaseFragmentActivity extends FragmentActivity {
	public Context activityContext;
	protected Context baseContext;

	public Context getContext() {
		return baseContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 进入时隐藏软键盘
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 取消横屏
		activityContext = this;
		Window window = getWindow();
		// The translucent flags let content draw under the system bars, and SystemBarTintManager
		// then paints the tint color behind them.
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 激活导航栏设置
		tintManager.setNavigationBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setTintColor(Color.parseColor("#cf0a2c"));
		ActivityStack.getInstance().push(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Unlike BaseActivity, this calls getDeviceStatus on every restart without checking
		// deviceStatusChecking, although the call still sets that flag.
		BaseActivity.getDeviceStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recorded after super.onResume, so BaseActivity.showAlertDialog can also build on this
		// activity.
		BaseActivity.setResumedActivity(this);
		if (!AppContext.getInstance().mRestartTag) {
			ActivityStack.getInstance().logout(this,false);
		}
	}
}
