/*
 * Base activity that the app's screens extend. On create it locks portrait, hides the soft
 * keyboard and registers with ActivityStack, and it unregisters on destroy. Static state is shared
 * by every instance: the last resumed activity, held weakly, which showAlertDialog builds its
 * dialogs on, and a flag that keeps onRestart from sending a device status request while one is
 * pending. getDeviceStatus sends the token and fixed key, plat and from values as headers and
 * passes the reply to DeviceStatusCallback. It also offers header setup helpers and delayed
 * keyboard show and hide.
 */
package com.selvono.app.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import com.selvono.AppContext;
import com.selvono.R;
import com.selvono.RequestConfig;
import com.selvono.im.util.Util;
import com.selvono.net.OkHttpManager;
import com.selvono.net.RequestBuilder;
import com.selvono.utils.ActivityInitUtil;
import com.selvono.utils.ActivityStack;
import com.selvono.utils.AppUtils;
import com.selvono.widget.ActionCallback;
import com.selvono.widget.HeaderView;
import com.selvono.widget.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class BaseActivity extends Activity {
	/**
	 * This is shared by all BaseActivity instances. It is set when a status request starts and
	 * cleared through finishDeviceCheck, so onRestart does not start another request meanwhile.
	 */
	static boolean deviceStatusChecking = false;

	// 最近一次 onResume 的 Activity，用于弹出提示框
	private static WeakReference<Activity> resumedActivity = new WeakReference<Activity>(null);

	/**
	 * Each call replaces the reference, and because the reference is weak this field does not keep
	 * a resumed activity alive.
	 */
	public static void setResumedActivity(Activity activity) {
		resumedActivity = new WeakReference<Activity>(activity);
	}
	
	public Context activityContext;

	// 弹出带确定和取消按钮的提示框
	static void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
		// The dialog is built on the most recently resumed activity.
		Activity activity = resumedActivity.get();
		// Returns without a dialog when no activity was recorded, the recorded one has been
		// collected, or it is finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(AppContext.getInstance().getString(2131165305));
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, listener);
		// Cancel has a null listener, so it only closes the dialog.
		builder.setNegativeButton(android.R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// 重置设备状态检查标记
	static void finishDeviceCheck() {
		deviceStatusChecking = false;
	}

	public static void getDeviceStatus() {
		// The flag is set before the request is built, so a restart while the request is in flight
		// does not send a second one.
		deviceStatusChecking = true;
		AppContext context = AppContext.getInstance();
		String userId = AppUtils.getToken(context);

		Map<String, String> value = new HashMap<String, String>();
		value.put(RequestConfig.CheckDeviceStatus.key.toString(), RequestConfig.CheckDeviceStatus.key.getValue());
		value.put(RequestConfig.CheckDeviceStatus.token.toString(), userId);
		value.put(RequestConfig.CheckDeviceStatus.plat.toString(), RequestConfig.CheckDeviceStatus.plat.getValue());
		value.put(RequestConfig.CheckDeviceStatus.from.toString(), RequestConfig.CheckDeviceStatus.from.getValue());

		RequestBuilder requestBuilder = OkHttpManager.request(context, OkHttpManager.REQUEST_TYPE.post);
		requestBuilder.setUrl(RequestConfig.CheckDeviceStatus.url.getValue());
		// All values travel as HTTP headers; this request sets no body.
		requestBuilder.setHeaders(value);
		requestBuilder.execute(new DeviceStatusCallback(context));
	}
	
	
	
	private HeaderView headerView;

	/**
	 * Every initHeader variant stores the found view in headerView, and setHeaderTitle depends on
	 * one of them having run first, otherwise headerView is null.
	 */
	protected final void initHeader(int viewId, String title) {
		headerView = (HeaderView) findViewById(viewId);
		headerView.setTitile(title);
		headerView.hideRightButton();
		headerView.showLeftButton();
	}

	/**
	 * Both buttons are shown. Left finishes this activity through FinishActivityCallbackSecond,
	 * and right runs the caller's callback.
	 */
	protected final void initHeaderWithRight(int viewId, String title, String RightText, ResultCallback rc) {
		headerView = (HeaderView) findViewById(viewId);
		headerView.setTitile(title);
		headerView.showBothButtons();
		headerView.setRightTxt(RightText);
		headerView.setOnLeftClickListenner(new FinishActivityCallbackSecond(this));
		headerView.setOnRightClickListenner(rc);
	}

	/**
	 * Uses the fixed header_layout id rather than an id from the caller.
	 */
	protected final void initHeaderLeft(String title, ActionCallback rc) {
		headerView = (HeaderView) findViewById(R.id.header_layout);
		headerView.setTitile(title);
		headerView.showLeftButton();
		headerView.setOnLeftClickListenner(rc);
	}

	protected final void initHeaderBack(int viewId, String title) {
		headerView = (HeaderView) findViewById(viewId);
		headerView.setTitile(title);
		headerView.showLeftButton();
		headerView.setOnLeftClickListenner(new FinishActivityCallback(this));
	}

	public final void setHeaderTitle(String title) {
		headerView.setTitile(title);
	}

	/**
	 * The keyboard is hidden by HideKeyboardTask after 100 ms on a Timer thread, not immediately.
	 */
	public void hindInput() {
		Timer timer = new Timer();
		timer.schedule(new HideKeyboardTask(this), 100);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 进入时隐藏软键盘
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 取消横屏
		// Pushed here and removed in onDestroy, so ActivityStack tracks this activity from
		// creation until it is destroyed.
		ActivityStack.getInstance().push(this);
		activityContext = this;
		ActivityInitUtil.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().finishActivity(this);
		hindInput();// 关闭键盘
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Allows only one status request at a time across all BaseActivity instances;
		// BaseFragmentActivity does not make this check.
		if (!deviceStatusChecking) {
			getDeviceStatus();
		}
	}

	@Override
	protected void onResume() {
		// Recorded before super.onResume, so dialogs from showAlertDialog target this activity
		// from now on.
		setResumedActivity(this);
		hindInput();
		Util.cancelChatMsgNotify(this);
		super.onResume();
		// When the app context's mRestartTag is false, ActivityStack.logout is called with false
		// on every resume.
		if (!AppContext.getInstance().mRestartTag) {
			ActivityStack.getInstance().logout(this,false);
		}
	}


	/**
	 * Uses the same 100 ms Timer delay as hindInput, passing the target field to ShowKeyboardTask.
	 */
	public void showInput(EditText edit) {
		Timer timer = new Timer();
		timer.schedule(new ShowKeyboardTask(this,edit), 100);
	}

}
