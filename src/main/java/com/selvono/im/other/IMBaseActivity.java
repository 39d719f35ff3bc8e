/*
 * Base activity for IM screens. It locks the screen to portrait, keeps the soft keyboard hidden,
 * tints translucent system bars, and adds itself to ActivityStack on create and removes itself on
 * destroy. On every restart it starts a device-status request unless one is already running,
 * tracked by the static deviceCheckRunning. getDeviceStatus sets that flag and
 * DeviceStatusCallback clears it. onResume logs out through ActivityStack whenever AppContext's
 * mRestartTag is false.
 */
package com.selvono.im.other;

import com.selvono.utils.SystemBarTintManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.selvono.AppContext;
import com.selvono.RequestConfig;
import com.selvono.im.util.Util;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;
import com.selvono.utils.ActivityStack;
import com.selvono.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 基础activity
 * 
 * 
 */
public class IMBaseActivity extends Activity {
	
	/**
	 * Shared by all instances and package-private so DeviceStatusCallback can reset it.
	 */
	static boolean deviceCheckRunning = false;

	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityStack.getInstance();
		ActivityStack.push(this);
		context = this;
		Window window = getWindow();
		// The translucent flags let the tint manager draw its colour behind the status and
		// navigation bars.
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setNavigationBarTintEnabled(true);
		tintManager.setTintColor(Color.parseColor("#cf0a2c"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance();
		ActivityStack.finishActivity(this);
		// The hide is queued on a timer, so it runs 100 ms after destruction has begun.
		hindInput();

	}

	@Override
	protected void onPause() {
		super.onPause();
		hindInput();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Skipping while a check is running stops two requests, and two dialogs, from overlapping.
		if (!deviceCheckRunning) {
			getDeviceStatus(this);
		}
	}

	@Override
	protected void onResume() {
		hindInput();
		Util.cancelChatMsgNotify(this);
		super.onResume();
		// When mRestartTag is false, every IM screen logs out on resume.
		if (!AppContext.getInstance().mRestartTag) {
			ActivityStack.getInstance();
			ActivityStack.logout(this, false);
		}

	}

	public void showInput(final EditText et) {
		// Each call makes a new Timer and runs after 100 ms on that timer's thread, not the UI
		// thread.
		new Timer().schedule(new TimerTask() { // 弹出键盘
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et, 0);
					}

				}, 100);
	}

	public void hindInput() {
		// Uses the decor view's window token, so it hides whichever input this window has focused.
		new Timer().schedule(new TimerTask() { // 隐藏键盘
					@Override
					public void run() {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getWindow()
										.getDecorView().getWindowToken(), 0);
					}

				}, 100);
	}
	
	public static void getDeviceStatus(Activity activity) {
		
		// Set before the request is sent, so an onRestart during the request does not start
		// another.
		deviceCheckRunning = true;
		AppContext appContext = AppContext.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		// The key, token, plat and from values are sent as request headers, not as form fields.
		map.put(RequestConfig.CheckDeviceStatus.key.toString(),
				RequestConfig.CheckDeviceStatus.key.getValue());
		map.put(RequestConfig.CheckDeviceStatus.token.toString(),
				AppUtils.getToken(appContext));
		map.put(RequestConfig.CheckDeviceStatus.plat.toString(),
				RequestConfig.CheckDeviceStatus.plat.getValue());
		map.put(RequestConfig.CheckDeviceStatus.from.toString(),
				RequestConfig.CheckDeviceStatus.from.getValue());

		RequestBuilder request = OkHttpManager
				.request(appContext, OkHttpManager.REQUEST_TYPE.post);

		request.setUrl(RequestConfig.CheckDeviceStatus.url.getValue());
		request.setHeaders(map);
		// The activity becomes the callback's context, giving its dialogs a window to attach to.
		request.execute(new DeviceStatusCallback(activity));
	}

}
