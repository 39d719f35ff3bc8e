/*
 * Base for the sliding-menu activities. On create it hides the soft keyboard, locks portrait
 * orientation and runs ActivityInitUtil.init on itself. On restart it asks BaseActivity for the
 * device status. On resume it registers itself as BaseActivity's resumed activity.
 */
package com.selvono.app.main.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.selvono.app.other.BaseActivity;
import com.selvono.utils.ActivityInitUtil;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends
		SlidingFragmentActivity {

	/** 当前Activity所在的app运行环境 */
	protected Context activityContext;

	/** 当前Activity所在的手机运行环境 */
	protected Context hostContext;

	public Context getHostContext() {
		return hostContext;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏软键盘，强制竖屏
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
		//獲取 app 運行環境
		activityContext = this;
		ActivityInitUtil.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when the activity comes back after being stopped, not on its first start.
		BaseActivity.getDeviceStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subclasses that override onResume must call super so this registration still happens.
		BaseActivity.setResumedActivity(this);
	}
}
