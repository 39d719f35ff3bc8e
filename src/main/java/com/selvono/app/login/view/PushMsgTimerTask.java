/*
 * Runs on the Timer thread from startPushTimer and sends the pushmsg_crm broadcast carrying this
 * app's package name and data login.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import java.util.TimerTask;

/**
 *         发送广播，提示信息的拉取
 */
final class PushMsgTimerTask extends TimerTask {
	PushMsgTimerTask(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public final void run() {
		Intent pushIntent = new Intent("com.selvono.xsimple.pushmsg_crm");
		pushIntent.putExtra("package", activity.getPackageName());
		pushIntent.putExtra("data", "login");
		activity.sendBroadcast(pushIntent);
	}
}
