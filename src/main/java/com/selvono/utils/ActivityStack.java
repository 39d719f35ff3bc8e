/*
 * Tracks open activities in a static stack so that logout can close them and reopen the login
 * screen. push adds each activity, and finishActivity removes and finishes one. logout clears the
 * saved auto-login flag and token, finishes every tracked activity that is not a LoginActivity,
 * empties the stack, logs out of SyncCenter and then starts LoginActivity. The stack is only
 * created by the first push, so push must run before logout or finishActivity touch it.
 */
package com.selvono.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selvono.AppContext;
import com.selvono.app.login.view.LoginActivity;
import com.selvono.data.PreferenceUtils;
import com.selvono.msgsync.SyncCenter;

import java.util.Stack;

public final class ActivityStack {
	/**
	 * Created lazily in push and shared by every static method; the singleton instance holds no
	 * state of its own.
	 */
	private static Stack<Activity> activityStack;
	private static ActivityStack instance;

	private ActivityStack() {
	}

	/**
	 * Creates the instance on the first call, with no locking.
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * @param activity
	 *            添加Activity到堆栈
	 */
	public static void push(Activity activity) {
		if (activityStack == null)
			activityStack = new Stack<Activity>();
		activityStack.add(activity);
	}

	public static void startActivityClearTop(Context context, Intent intent) {
		// setFlags replaces any flags the caller already set on the intent.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 退出登录，结束登录页以外的Activity并打开登录页
	 * @param context
	 * @param isContainLogin 传给登录页的isContainLogin标记
	 */
	public static void logout(Context context, boolean isContainLogin) {
		try {
			AppContext.getInstance().setIs_Auto_Login("false");
			PreferenceUtils.getInstance().putString("MsgLogin_Token", "");
			// size is read once before the loop; the loop only finishes activities and never
			// removes them, so the indices stay valid.
			int size = activityStack.size();
			Activity activity;
			for (int i = 0; i < size; i++) {
				activity = activityStack.get(i);
				if (activity != null && !(activity instanceof LoginActivity)) {
					activity.finish();
				}
			}
			// Clearing after the loop also drops any LoginActivity that was skipped above, so the
			// stack starts empty for the next session.
			activityStack.clear();
			SyncCenter.getInstance(context).logout(null, null);
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("isContainLogin", isContainLogin);
			// 推送下线时 context 是应用而不是 Activity
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any exception is printed and swallowed, including a null stack when nothing was ever
			// pushed, and the remaining logout steps are then skipped.
			e.printStackTrace();
		}
	}

	/**
	 * 结束指定的Activity
	 * 
	 * @param activity
	 */
	public static void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

}
