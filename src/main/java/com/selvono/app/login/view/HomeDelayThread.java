/*
 * Started by GoHomeRunnable. The two-second sleep keeps the broadcast off the UI thread and after
 * the home screen launch. An interrupted sleep or a failed broadcast is only logged.
 */
package com.selvono.app.login.view;

import android.content.Intent;

import com.selvono.utils.LogUtil;

/**
 * 延时发送更新提示广播并启动推送定时器
 *
 */
final class HomeDelayThread extends Thread {
	HomeDelayThread(GoHomeRunnable owner) {
		this.owner = owner;
	}

	final GoHomeRunnable owner;

	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
			this.owner.activity.sendBroadcast(new Intent("WebViewActivity_SHOW_UPDATA_SOFT"));
			this.owner.activity.startPushTimer();
		} catch (Exception e) {
			LogUtil.exception(e);
		}
	}
}
